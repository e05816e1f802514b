/*
 * Tests the settings tab: the version row, the feedback row that opens a mail chooser, and the
 * privacy row that opens the in-app browser. It also tests the notification switch, whose icon and
 * effect follow NotificationHelper's preference. open starts MainActivity and switches to the
 * settings tab, keeping the activity so that started intents can be read from it.
 */
package com.torletor.imessenger.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.imessenger.MainActivity;
import com.torletor.imessenger.MainActivityTest;
import com.torletor.imessenger.NetActiivty;
import com.torletor.imessenger.NotificationHelper;
import com.torletor.imessenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by open, because started intents are recorded on this activity's shadow.
     */
    private MainActivity main;

    private SettingsFragment open() {
        main = Robolectric.setupActivity(MainActivity.class);
        return (SettingsFragment) MainActivityTest.selectTab(main, R.id.navigation_setting);
    }

    @Test
    public void rowsShowVersionAndOpenMailAndPrivacy() {
        SettingsFragment settings = open();
        assertEquals("1.0.1", ((TextView) settings.getView().findViewById(R.id.tv_verson_number)).getText().toString());

        settings.getView().findViewById(R.id.rl_feedback).performClick();
        // Feedback wraps a mail intent in a chooser, so the mail details sit in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        settings.getView().findViewById(R.id.rl_privacy).performClick();
        // Privacy opens the in-app browser with the privacy page in the url extra.
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(NetActiivty.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://privacy.example/", privacy.getStringExtra("url"));
    }

    @Test
    public void switchTurnsTheNotificationOffAndOn() {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Showing the notification first makes the switch start in the on state.
        NotificationHelper.getInstance().showNotification(app);
        ImageView toggle = open().getView().findViewById(R.id.notification_switch);
        assertEquals(R.mipmap.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // One tap cancels the notification, turns the preference off and swaps the icon to off.
        toggle.performClick();
        assertEquals(0, notifications.size());
        assertFalse(NotificationHelper.getInstance().isNotificationEnabled(app));
        assertEquals(R.mipmap.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // A second tap posts the notification again and restores the on state, so the switch works
        // both ways.
        toggle.performClick();
        assertEquals(1, notifications.size());
        assertTrue(NotificationHelper.getInstance().isNotificationEnabled(app));
        assertEquals(R.mipmap.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }
}
