/*
 * Runs the start screen: it goes fullscreen, starts SupportService, loads an interstitial and
 * waits for it before opening MainActivity. Along the way it clears the stored launch count when
 * the day has changed and refreshes the ongoing notification. In onResume it fills a banner.
 */
package com.torletor.imessenger;

import app.base.service.SupportService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.ads.AdManager;

public class SplashActivity extends app.base.BaseActivity {

    private ViewGroup adContainer;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView, since window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        TextView version = findViewById(R.id.tv_app_version);
        version.setText("1.0.1");
        SupportService.start(getApplicationContext(),this.getClass().getSimpleName());
        handler = new Handler();
        final long startTime = System.currentTimeMillis();
        AdManager.getInstance().loadInterstitial();
        // Polls for the interstitial; after five seconds without one, opens the main screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isReady = AdManager.getInstance().isInterstitialReady();
                // Checks run at about 2000 ms and then every 500 ms. If no ad becomes ready, the
                // first check after more than 5000 ms have passed, at about 5000 or 5500 ms, opens
                // MainActivity.
                if(!isReady && (System.currentTimeMillis()-startTime)>5000){
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    finish();
                }else if(isReady){
                    // Once the ad is shown, polling stops, and both the close and the failure
                    // callbacks open MainActivity and finish the splash.
                    AdManager.getInstance().showInterstitial(new AdManager.AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(SplashActivity.this,MainActivity.class));
                            finish();
                        }

                        @Override
                        public void onAdFailed() {
                            startActivity(new Intent(SplashActivity.this,MainActivity.class));
                            finish();
                        }
                    });
                }else {
                    handler.postDelayed(this, 500);
                }
            }
        },2000);
        resetLaunchCountIfNewDay(getApplicationContext());
        adContainer = findViewById(R.id.ad_container);
        NotificationHelper.getInstance().refreshNotification(getApplicationContext());
    }


    private void resetLaunchCountIfNewDay(Context context){
        // Clears the count when the stored launch time's day of the month differs from today's.
        if(!ExitAppActivity.isSameDayOfMonth(ExitAppActivity.getLaunchTime(context))){
            ExitAppActivity.saveLaunchCount(context,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is added only while the container is empty, so resuming does not stack a
        // second one.
        if(adContainer != null && adContainer.getChildCount() == 0){
            AdManager.getInstance().showBannerAd(adContainer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the wait ends opens nothing later.
        handler.removeCallbacksAndMessages(null);
    }
}
