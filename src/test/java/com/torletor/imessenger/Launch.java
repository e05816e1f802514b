/*
 * Drives a full app start under Robolectric and prints what the user would see next. install
 * registers fake packages with a launcher activity in the shadow package manager, and start builds
 * an activity from an intent's component class. run ties them together: it sets the clock,
 * installs the listed packages and starts the app's launcher activity. It then lets the splash
 * delay pass, starts the activity the splash asked for, and prints its title and each row's text.
 */
package com.torletor.imessenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Starts the app as a device would, in Robolectric: installs the packages named in the system
 * property "installed" (comma-separated), starts the launcher activity, waits out the splash and
 * prints the next screen's title and statistics rows. Plain mvn test does not run it; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Installs a package labelled with its own name, with a launcher activity. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        // Installing the package alone gives it no activity; the component and its MAIN/LAUNCHER
        // filter below let a launcher query for the package resolve to it.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // The launcher's class name is the package name plus ".Main"; tests that tap a statistics
        // row expect exactly this name.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The component must name a class on the test classpath that extends Activity, or forName
        // or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        // The device's clock reads the real date; Robolectric's starts near 1970.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // With the property unset nothing is installed, because blank names are skipped; spaces
        // around each name are trimmed.
        for (String name : System.getProperty("installed", "").split(",")) {
            if (!name.trim().isEmpty()) {
                install(name.trim());
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // Queries for the app's own launcher entry, so the test starts whatever activity the
        // manifest marks with MAIN/LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        Activity splash = start(intent.setClassName(context, launcher.activityInfo.name));
        // Six seconds on the main looper runs the splash's delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + main.getTitle());
        RecyclerView rows = main.findViewById(R.id.recycler_views);
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder line = new StringBuilder("Row:");
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View cell = row.getChildAt(j);
                if (cell instanceof TextView) {
                    line.append(' ').append(((TextView) cell).getText());
                }
            }
            System.out.println(line);
        }
    }
}
