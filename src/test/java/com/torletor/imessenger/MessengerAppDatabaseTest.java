/*
 * Checks MessengerAppDatabase's insert, update and lookup by package name on a database built from
 * the Robolectric application. record is a helper that the other tests reuse to build a filled
 * MessengerAppRecord.
 */
package com.torletor.imessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerAppDatabaseTest {

    public static MessengerAppRecord record(String packageName, int count, long time) {
        MessengerAppRecord record = new MessengerAppRecord();
        record.setPackageName(packageName);
        record.setCount(count);
        record.setTime(time);
        return record;
    }

    @Test
    public void recordsAreStoredUpdatedAndListedHighestCountFirst() {
        MessengerAppDatabase database = new MessengerAppDatabase(RuntimeEnvironment.getApplication());
        assertNull(database.getRecord("com.whatsapp"));
        database.insertRecord(record("com.whatsapp", 1, 10));
        database.insertRecord(record("com.viber.voip", 2, 20));
        database.updateRecord(record("com.whatsapp", 5, 30));
        // Updating a package that has no record inserts nothing, as the null lookup below shows.
        database.updateRecord(record("kik.android", 9, 40));

        MessengerAppRecord whatsapp = database.getRecord("com.whatsapp");
        assertEquals(5, whatsapp.getCount());
        assertEquals(30, whatsapp.getTime());
        assertNull(database.getRecord("kik.android"));
        // The list is ordered by count, highest first: the updated count of 5 beats the other
        // row's 2.
        assertEquals("com.whatsapp", database.getAllRecords().get(0).getPackageName());
        assertEquals(2, database.getAllRecords().size());
    }
}
