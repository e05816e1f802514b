/*
 * Keeps one shared instance that shows or removes an ongoing notification, whose tap opens
 * SplashActivity. Whether it shows depends on a boolean in the default shared preferences.
 * refreshNotification applies that stored setting and is called on each splash start.
 */
package com.torletor.imessenger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
    private static final NotificationHelper instance = new NotificationHelper();

    private NotificationHelper(){

    }

    public static NotificationHelper getInstance(){
        return instance;
    }

    public boolean isNotificationEnabled(Context context){
        // The setting defaults to true, so the notification stays enabled until it is turned off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_notification_state", true);
    }

    public void setNotificationEnabled(Context context, boolean enabled){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_notification_state",enabled).apply();
    }

    public void showNotification(Context context){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(String.format("Start the %s",context.getResources().getString(R.string.app_name)));
        builder.setContentText(context.getString(R.string.notifi_start_messenger_content));
        // FLAG_ONE_SHOT lets this pending intent be sent only once, and request code 1003 is the
        // code it is registered under.
        builder.setContentIntent(PendingIntent.getActivity(context,1003,new Intent(context, SplashActivity.class),PendingIntent.FLAG_ONE_SHOT));
        Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        builder.setLargeIcon(bitmap);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set with FLAG_ONGOING_EVENT alone, which
        // keeps the notification from being swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Show and cancel share id 3000, so showing again replaces the existing notification
        // rather than adding another.
        manager.notify(3000,notification);
    }

    public void cancelNotification(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(3000);
    }
    public void refreshNotification(Context context){
        if(isNotificationEnabled(context)){
            showNotification(context);
        }else{
            cancelNotification(context);
        }
    }
}
