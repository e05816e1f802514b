/*
 * Keeps one shared instance that checks a fixed list of package names against the installed apps
 * and mirrors the result into MessengerAppDatabase. A package found for the first time gets a row
 * with count 0 and the current time. A package already stored gets its count raised by one and its
 * time refreshed. getRecords reads rows back from the database, not from the in-memory list.
 */
package com.torletor.imessenger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class MessengerAppScanner {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static MessengerAppScanner instance = new MessengerAppScanner();
    private List<MessengerAppRecord> records = new ArrayList<>();
    private MessengerAppScanner(){

    }

    // Records each installed messenger and counts how often it was seen again.
    public void scanInstalledMessengers(Context context){
        if (records.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            String[] packages = getMessengerPackages();
            PackageInfo packageInfo;
            // One helper serves the whole loop; each getRecord, insertRecord and updateRecord call
            // opens and closes its own connection.
            MessengerAppDatabase appDatabase = new MessengerAppDatabase(context);
            for(String packageName:packages){
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed; the empty catch skips it and the loop moves on to the next name.
                    packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_META_DATA);
                    if(packageInfo!=null){
                        // For example, a package first found on launch one is stored with count 0;
                        // found again on launches two and three, it reaches count 2.
                        MessengerAppRecord record = appDatabase.getRecord(packageName);
                        if(record == null){
                            record = new MessengerAppRecord();
                            record.setTime(System.currentTimeMillis());
                            record.setCount(0);
                            record.setPackageName(packageName);
                            appDatabase.insertRecord(record);
                        }else{
                            record.setCount(record.getCount()+1);
                            record.setPackageName(packageName);
                            record.setTime(System.currentTimeMillis());
                            appDatabase.updateRecord(record);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
    }
    public static MessengerAppScanner getInstance(){
        return instance;
    }

    public List<MessengerAppRecord> getRecords(Context context){
        // Builds a new helper on each call, and the rows come back ordered by count, highest
        // first.
        return new MessengerAppDatabase(context).getAllRecords();
    }

    private String[] getMessengerPackages(){
        // A new array is built on every call, and its order is the order in which packages are
        // checked and new rows are inserted.
        return new String[]{
                "org.telegram.messenger",
                "com.kakao.talk",
                "com.facebook.lite",
                "com.minus.android",
                "com.palringo.android",
                "com.inbox.boro.lite",
                "com.facechat.android",
                "com.aleskovacic.messenger",
                "jp.naver.line.android",
                "org.solovyev.android.messenger",
                "com.bbm",
                "com.tencent.mm",
                "com.auratechie.freemessengerfacebookguide",
                "caller.id.phone.number.block",
                "com.sgiggle.production",
                "com.icq.mobile.client",
                "com.textmeinc.textme",
                "ch.threema.app",
                "com.google.android.apps.messaging",
                "com.link.messages.sms",
                "com.nimbuzz",
                "com.bsb.hike",
                "com.sec.chaton",
                "com.yahoo.mobile.client.android.im",
                "com.skype.android.qik",
                "com.google.android.talk",
                "com.outfit7.tomsmessengerfree",
                "com.rounds.android",
                "com.futurebits.instamessage.free",
                "de.shapeservices.impluslite",
                "com.skype.raider",
                "com.facebook.katana",
                "hoahong.facebook.messenger",
                "com.viber.voip",
                "com.facebook.orca",
                "com.textfun.text.free.call",
                "net.daum.android.air",
                "com.snapchat.android",
                "com.appredeem.smugchat",
                "com.tenthbit.juliet",
                "com.imo.android.imoim",
                "com.twitter.android",
                "cordproject.cord",
                "com.chopchat.mobile",
                "sk.shortcut.messenger",

                "com.whatsapp",
                "com.anoac.litemess",
                "kik.android",
        };


    }
}
