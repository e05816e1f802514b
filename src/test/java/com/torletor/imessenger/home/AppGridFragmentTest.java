/*
 * Checks the free tab's grid: three columns and six entries, where a tap on an entry opens
 * NetActiivty with that entry's url.
 */
package com.torletor.imessenger.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torletor.imessenger.MainActivity;
import com.torletor.imessenger.MainActivityTest;
import com.torletor.imessenger.NetActiivty;
import com.torletor.imessenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGridFragmentTest {

    @Test
    public void gridShowsTheAssetsSitesAndOpensOneInTheBrowser() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = ((AppGridFragment) MainActivityTest.selectTab(main, R.id.navigation_free))
                .getView().findViewById(R.id.recycler_views);
        // The layout manager's span count fixes the column count at three.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Facebook", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        // The first cell is the first entry, and its click passes the entry's url in the url extra
        // that NetActiivty loads.
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NetActiivty.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.facebook.com/", intent.getStringExtra("url"));
    }
}
