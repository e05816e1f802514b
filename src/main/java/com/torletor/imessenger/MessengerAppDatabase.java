/*
 * Stores one row per messenger package in table "a" of data.db: column c holds the package name, z
 * a time in milliseconds and d a count. Each method opens its own connection and closes it before
 * returning. cursorToRecord turns rows into MessengerAppRecord objects.
 */
package com.torletor.imessenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MessengerAppDatabase extends SQLiteOpenHelper {

    public MessengerAppDatabase(Context context){
        super(context,"data.db",null,1);
    }

    public void insertRecord(MessengerAppRecord appRecord){
        SQLiteDatabase database = this.getWritableDatabase();
        if(database.isOpen()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("c",appRecord.getPackageName());
            contentValues.put("z",appRecord.getTime());
            contentValues.put("d",appRecord.getCount());
            // c is the primary key, so inserting a package that already has a row is rejected;
            // SQLiteDatabase.insert reports that by returning -1 instead of throwing.
            database.insert("a",null,contentValues);
            database.close();
        }
    }
    public void updateRecord(MessengerAppRecord appRecord){
        SQLiteDatabase database = this.getWritableDatabase();
        if(database.isOpen()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("c",appRecord.getPackageName());
            contentValues.put("z",appRecord.getTime());
            contentValues.put("d",appRecord.getCount());
            // The row is matched by package name; when none matches, nothing is written and no row
            // is added.
            database.update("a",contentValues,"c=?",new String[]{appRecord.getPackageName()});
            database.close();
        }
    }

    public List<MessengerAppRecord> getAllRecords(){
        SQLiteDatabase database = this.getReadableDatabase();
        List<MessengerAppRecord> records = new ArrayList<>();
        if(database.isOpen()){
            // Sorting by d descending puts the most often counted packages first.
            String sql = "SELECT * FROM a order by d desc";
            Cursor cursor = database.rawQuery(sql,null);
            while(cursor.moveToNext()){
                records.add(cursorToRecord(cursor));
            }
            cursor.close();
            database.close();
        }

        return records;
    }

    public MessengerAppRecord getRecord(String packageName){
        MessengerAppRecord record = null;
        SQLiteDatabase database = this.getReadableDatabase();
        if(database.isOpen()){
            // Returns null when the package has no row, and MessengerAppScanner uses that to
            // choose between insert and update.
            Cursor cursor = database.query("a",null,"c=?",new String[]{packageName},null,null,null);
            if(cursor.moveToNext()){
                record = cursorToRecord(cursor);
            }
            cursor.close();
            database.close();
        }
        return record;
    }

    private MessengerAppRecord cursorToRecord(Cursor cursor){
        MessengerAppRecord record = new MessengerAppRecord();
        // Columns are looked up by name, so the mapping does not depend on the column order that
        // SELECT * returns.
        record.setPackageName(cursor.getString(cursor.getColumnIndex("c")));
        record.setCount(cursor.getInt(cursor.getColumnIndex("d")));
        record.setTime(cursor.getLong(cursor.getColumnIndex("z")));
        return record;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when data.db is first created, on the first getWritableDatabase or
        // getReadableDatabase call.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS a( c TEXT PRIMARY KEY, z INTEGER, d INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
