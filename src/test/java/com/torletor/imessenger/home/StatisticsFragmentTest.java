/*
 * Tests the statistics tab on MainActivity. Each row shows a package's label, launch count, share
 * of all counts and last launch time. Tapping a row starts that package's launcher, bumps its
 * count and records the launch in ExitAppActivity's count and time. Records are seeded before the
 * activity starts so that the start-up scan runs over them.
 */
package com.torletor.imessenger.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletor.imessenger.ExitAppActivity;
import com.torletor.imessenger.Launch;
import com.torletor.imessenger.MainActivity;
import com.torletor.imessenger.MessengerAppDatabase;
import com.torletor.imessenger.MessengerAppDatabaseTest;
import com.torletor.imessenger.R;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MessengerAppDatabase database = new MessengerAppDatabase(app);

    private static RecyclerView rows(MainActivity main) {
        // The looper is drained so the list has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recycler_views);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowCountShareAndTimeAndTapLaunchesTheApp() {
        long now = LocalDateTime.of(2026, 3, 14, 15, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // A fixed clock makes the time column predictable; the row shows it as year-month-day
        // hour:minute.
        SystemClock.setCurrentTimeMillis(now);
        Launch.install("org.telegram.messenger");
        Launch.install("com.whatsapp");
        database.insertRecord(MessengerAppDatabaseTest.record("com.whatsapp", 1, 0));
        database.insertRecord(MessengerAppDatabaseTest.record("com.kakao.talk", 1, 0));
        // The scan makes whatsapp 2 and adds telegram at 0; kakao is not installed.
        RecyclerView rows = rows(Robolectric.setupActivity(MainActivity.class));
        View whatsapp = rows.getChildAt(0);
        assertEquals("com.whatsapp", text(whatsapp, R.id.app_name));
        assertEquals("2", text(whatsapp, R.id.launch_count));
        // The share is 2 of the 3 counts stored, shown as 66% rather than 67%, so the fraction is
        // cut off, not rounded.
        assertEquals("66%", text(whatsapp, R.id.launch_percent));
        assertEquals("2026-03-14 15:30", text(whatsapp, R.id.launch_time));
        // The uninstalled package's row, with count 1, sits between the others and shows an empty
        // name.
        assertEquals("", text(rows.getChildAt(1), R.id.app_name));
        View telegram = rows.getChildAt(2);
        assertEquals("0%", text(telegram, R.id.launch_percent));

        telegram.performClick();
        // The tap starts the launcher activity that Launch.install registered for the package.
        assertEquals("org.telegram.messenger.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, database.getRecord("org.telegram.messenger").getCount());
        assertEquals(1, ExitAppActivity.getLaunchCount(app));
        assertEquals(ShadowSystem.currentTimeMillis(), ExitAppActivity.getLaunchTime(app));
    }

    @Test
    public void shareIsZeroWhenNothingWasCounted() {
        Launch.install("com.whatsapp");
        RecyclerView rows = rows(Robolectric.setupActivity(MainActivity.class));
        assertEquals("0", text(rows.getChildAt(0), R.id.launch_count));
        // Even with a total of zero counts the share reads 0%.
        assertEquals("0%", text(rows.getChildAt(0), R.id.launch_percent));
    }
}
