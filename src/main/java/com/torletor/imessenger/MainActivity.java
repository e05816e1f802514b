/*
 * Hosts the home screen, where a bottom navigation bar swaps three fragments in one container. A
 * spinning action icon in the toolbar shows a loading dialog followed by an interstitial. On
 * creation it scans installed messengers into the local database and starts the ad manager.
 * Leaving with back finishes this screen and opens ExitAppActivity.
 */
package com.torletor.imessenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.base.ads.AdManager;
import com.torletor.imessenger.home.AppGridFragment;
import com.torletor.imessenger.home.SettingsFragment;
import com.torletor.imessenger.home.StatisticsFragment;
import com.torletor.imessenger.rain.LoadingDialog;

public class MainActivity extends BaseActivity {

    /**
     * Each handled item replaces whatever fragment sits in fragment_content and sets the title.
     * Returning true marks the item as selected, while an unknown id falls through to false, so
     * the bar keeps its previous selection.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()){
                case R.id.navigation_home:{
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, StatisticsFragment.newInstance()).commit();
                    setTitle(R.string.app_name);
                    return true;
                }
                case R.id.navigation_setting:{
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, SettingsFragment.newInstance()).commit();
                    setTitle("Setting");
                    return true;
                }
                case R.id.navigation_free:{
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, AppGridFragment.newInstance()).commit();
                    setTitle("All in one Social Meaid");
                    return true;
                }
            }
            return false;
        }
    };

    public LoadingDialog luckWindDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The scan runs synchronously before any tab is selected, so its database writes are done
        // before the first fragment is committed.
        MessengerAppScanner.getInstance().scanInstalledMessengers(getApplicationContext());
        BottomNavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(navListener);
        // Selecting the home item here fires the listener above, which loads the statistics
        // fragment as the start page.
        navigationView.setSelectedItemId(R.id.navigation_home);
        AdManager.getInstance().init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        // This custom view replaces the menu item's normal icon, so taps are handled by its own
        // click listener, not by onOptionsItemSelected.
        View view = getLayoutInflater().inflate(R.layout.menu_luckwind,null);
        ImageView img = view.findViewById(R.id.wind);
        // The pivot at the view's own centre (0.5, 0.5) makes the icon spin in place. Each turn
        // takes 2500 ms and repeats without end.
        RotateAnimation animation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f
        );
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2500);
        animation.setRepeatCount(Animation.INFINITE);
        img.startAnimation(animation);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap while the activity is finishing is ignored, so no dialog is shown on a
                // closing window.
                if (isFinishing()) return;

                luckWindDialog = new LoadingDialog(MainActivity.this, R.style.LuckWindStyle);
                luckWindDialog.show();
                // For one tap, the dialog appears at 0 ms and the interstitial is requested at
                // about 1000 ms. The dialog closes when the ad shows or, on failure, 2000 ms
                // later, about 3000 ms after the tap. Each tap creates a new dialog and overwrites
                // the field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().showInterstitial(new AdManager.AdListener() {
                            @Override
                            public void onAdShown() {
                                luckWindDialog.dismiss();
                            }

                            @Override
                            public void onAdFailed() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        luckWindDialog.dismiss();
                                    }
                                },2000);
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        });
                    }
                },1000);

            }
        });
        menu.findItem(R.id.menu_luckwind).setActionView(view);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, and the exit screen is then started
        // on top.
        super.onBackPressed();
        Intent intent = new Intent(this,ExitAppActivity.class);
        startActivity(intent);
    }

}
