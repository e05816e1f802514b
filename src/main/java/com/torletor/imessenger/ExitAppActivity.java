/*
 * Shows an exit screen with the stored launch count, ads and a close button that opens an exit
 * dialog. Static helpers read and write a launch count and a launch time in the private
 * preferences file "web_config". SplashActivity uses these helpers to clear the count when the day
 * of the month changes.
 */
package com.torletor.imessenger;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.base.ads.AdManager;

public class ExitAppActivity extends app.base.BaseActivity {

    private FrameLayout adContainer;
    private FrameLayout adBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        adContainer = findViewById(R.id.ad_container);
        adBannerContainer = findViewById(R.id.adbanner_container);
        TextView tv_luchcount = findViewById(R.id.tv_launccount);
        // The count is joined to an empty string so that setText gets text; passing the int itself
        // would pick the overload that treats it as a string resource id.
        tv_luchcount.setText(""+getLaunchCount(getApplicationContext()));
        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdManager.getInstance().showInterstitial((AdManager.AdListener)null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads go only into empty containers, so coming back to this screen keeps the ad already
        // shown instead of adding another.
        if(adContainer != null && adContainer.getChildCount() == 0){
            AdManager.getInstance().showNativeAd(adContainer);
        }
        if(adBannerContainer != null && adBannerContainer.getChildCount() == 0){
            AdManager.getInstance().showBannerAd(adBannerContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // Back, and the close icon that calls this, opens ExitDialogFragment under the tag "exit"
        // instead of finishing the screen.
        new ExitDialogFragment().show(getSupportFragmentManager(),"exit");
    }

    // Compares only the day of the month with today's.
    public static boolean isSameDayOfMonth(long targetMillis){
        int day = Calendar.getInstance().get(Calendar.DATE);
        Time time = new Time();
        time.set(targetMillis);
        return day == time.monthDay;
    }

    public static void saveLaunchCount(Context context,int count){
        context.getSharedPreferences("web_config",Context.MODE_PRIVATE).edit().putInt("count",count).apply();
    }

    public static int getLaunchCount(Context context){
        return context.getSharedPreferences("web_config",Context.MODE_PRIVATE).getInt("count",0);
    }

    public static long getLaunchTime(Context context){
        return context.getSharedPreferences("web_config",Context.MODE_PRIVATE).getLong("time",0);
    }

    public static void saveLaunchTime(Context context,long time){
        context.getSharedPreferences("web_config",Context.MODE_PRIVATE).edit().putLong("time",time).apply();
    }
}
