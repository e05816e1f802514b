/*
 * Tests SplashActivity's start-up work under Robolectric: the version label, the support service
 * it starts, and the delayed move to MainActivity that Back cancels. They also cover the daily
 * reset of the launch count that ExitAppActivity stores, and the ongoing notification that
 * NotificationHelper shows unless the preference turns it off.
 */
package com.torletor.imessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.base.service.SupportService;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the app's notification manager records every notification posted, so the tests
     * can read them back.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void startShowsVersionStartsServiceAndOpensMainPastFiveSeconds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("1.0.1", ((TextView) splash.findViewById(R.id.tv_app_version)).getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SupportService.class.getName(), service.getComponent().getClassName());
        // The service is started with a caller extra that names the splash screen.
        assertEquals("SplashActivity", service.getStringExtra("caller"));
        assertTrue(splash.findViewById(R.id.ad_container) != null);

        // Nothing has started after 5000 ms, but MainActivity has started by 5500 ms, so the
        // splash delay is longer than 5000 ms and at most 5500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backBeforeTheWaitEndsOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // Back followed by the full teardown leaves no pending start, so nothing opens even after
        // the wait would have ended.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void launchCountIsResetOnlyOnAnotherDay() {
        ExitAppActivity.saveLaunchCount(app, 4);
        // A launch time stamped now counts as the same day, so the stored count of 4 survives the
        // start.
        ExitAppActivity.saveLaunchTime(app, Instant.now().toEpochMilli());
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(4, ExitAppActivity.getLaunchCount(app));

        // A time one day earlier is another day, so the start resets the count to 0.
        ExitAppActivity.saveLaunchTime(app, Instant.now().minus(Duration.ofDays(1)).toEpochMilli());
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(0, ExitAppActivity.getLaunchCount(app));
    }

    @Test
    public void notificationOpensSplashAndFollowsThePreference() {
        Robolectric.setupActivity(SplashActivity.class);
        Notification notification = notifications.getNotification(3000);
        assertEquals("Start the iMessenger", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notifi_start_messenger_content),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The flags equal exactly FLAG_ONGOING_EVENT, so no other flag such as auto-cancel is set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With the preference off, a new splash start posts nothing.
        NotificationHelper.getInstance().setNotificationEnabled(app, false);
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(0, notifications.size());
        assertFalse(NotificationHelper.getInstance().isNotificationEnabled(app));
    }
}
