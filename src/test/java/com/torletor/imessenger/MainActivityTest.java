/*
 * Robolectric tests of the main screen. They cover its start-up scan of installed packages into
 * MessengerAppDatabase, the bottom navigation that swaps fragments and titles, and the back path
 * through the exit screen and its confirmation dialog. selectTab is shared with the fragment tests
 * so they reach their tab the way a tap does.
 */
package com.torletor.imessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.torletor.imessenger.home.AppGridFragment;
import com.torletor.imessenger.home.SettingsFragment;
import com.torletor.imessenger.home.StatisticsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Selects a bottom navigation item as a tap does and returns the fragment it shows. */
    public static Object selectTab(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Draining the main looper lets the pending fragment transaction commit before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void scanRecordsInstalledMessengersAndCountsThemAgain() {
        Launch.install("org.telegram.messenger");
        Launch.install("com.whatsapp");
        long before = ShadowSystem.currentTimeMillis();
        // The first start creates a record for each installed package, with count 0 and a time
        // taken during the start; an uninstalled package gets none.
        Robolectric.setupActivity(MainActivity.class);
        MessengerAppDatabase database = new MessengerAppDatabase(app);
        assertEquals(0, database.getRecord("org.telegram.messenger").getCount());
        long time = database.getRecord("com.whatsapp").getTime();
        assertTrue(time >= before && time <= ShadowSystem.currentTimeMillis());
        assertNull(database.getRecord("com.kakao.talk"));

        // A second start finds the records already there and adds one to each count instead of
        // inserting again, so there are still only two records.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, database.getRecord("org.telegram.messenger").getCount());
        assertEquals(2, database.getAllRecords().size());
    }

    @Test
    public void tabsShowTheirFragmentAndTitle() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("iMessenger", main.getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof StatisticsFragment);
        assertTrue(selectTab(main, R.id.navigation_setting) instanceof SettingsFragment);
        assertEquals("Setting", main.getTitle().toString());
        assertTrue(selectTab(main, R.id.navigation_free) instanceof AppGridFragment);
        assertEquals("All in one Social Meaid", main.getTitle().toString());
    }

    @Test
    public void backOpensExitScreenWhoseDialogConfirmsTheExit() throws Exception {
        // The exit screen shows the launch count saved here.
        ExitAppActivity.saveLaunchCount(app, 2);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Back finishes the main screen and starts ExitAppActivity, which the test then builds
        // from the recorded intent.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        ExitAppActivity exit = (ExitAppActivity) Launch.start(shadowOf(main).getNextStartedActivity());
        assertEquals("2", ((TextView) exit.findViewById(R.id.tv_launccount)).getText().toString());

        exit.findViewById(R.id.imv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close icon and Back both open a confirmation dialog, and getLatestDialog picks the
        // one just shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(exit.isFinishing());

        // Back on the exit screen opens the dialog again, and its positive button finishes the
        // exit screen.
        exit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
    }
}
