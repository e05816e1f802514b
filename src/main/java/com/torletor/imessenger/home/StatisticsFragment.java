/*
 * Lists recorded messenger apps with each one's launch count, share of all launches and last
 * launch time, beneath a header view and alongside a banner ad. onResume reloads records from
 * MessengerAppScanner into the adapter, which also sums their counts for the percentages. Tapping
 * a row records the launch in MessengerAppDatabase and ExitAppActivity's counters, then starts
 * that app's launcher activity. The list shows the new counts only after refreshData runs again,
 * as on the next resume.
 */
package com.torletor.imessenger.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.sdk.core.BannerAdLoader;

import com.torletor.imessenger.ExitAppActivity;
import com.torletor.imessenger.MessengerAppRecord;
import com.torletor.imessenger.MessengerAppScanner;
import com.torletor.imessenger.MessengerAppDatabase;
import com.torletor.imessenger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticsFragment extends Fragment {
    /**
     * Kept so refreshData can replace the rows; it is null until onCreateView has run.
     */
    private StatisticAdapter adapter;
    private FrameLayout adContainer;

    public static Fragment newInstance() {
        return new StatisticsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built in code rather than inflated; buildLayout fills it.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        buildLayout(root);
        return root;
    }

    /**
     * A head view sits above the recycler. The recycler's parent view gets MATCH_PARENT for both
     * sizes, so it fills the rest of the vertical root.
     */
    private void buildLayout(LinearLayout root) {
        Context context = getContext();
        root.addView(LayoutInflater.from(context).inflate(R.layout.item_head, null));
        View v = LayoutInflater.from(context).inflate(R.layout.ad_recyclerview, null);
        root.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recycler = v.findViewById(R.id.recycler_views);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // For a vertical list DividerItemDecoration uses the drawable's intrinsic height as the
        // divider thickness, so the height of 1 set below gives a one-pixel line.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable decoration = new GradientDrawable();
        decoration.setColor(Color.parseColor("#DFDFDF"));
        decoration.setSize(recycler.getMeasuredWidth(), 1);
        itemDecoration.setDrawable(decoration);
        recycler.addItemDecoration(itemDecoration);

        adapter = new StatisticAdapter();
        recycler.setAdapter(adapter);
        // The ad container comes from the same inflated layout as the recycler.
        adContainer = v.findViewById(R.id.ad_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so launches recorded by taps appear when the user
        // returns.
        refreshData();
        if (adContainer != null && adContainer.getChildCount() == 0) {
            BannerAdLoader.getInstance().loadBanner(adContainer);
        }
    }

    /**
     * Public, so it can be called from outside. The null check covers calls made before
     * onCreateView, and a scanner failure is logged with the list left as it was.
     */
    public void refreshData() {
        try {
            if (adapter != null) {
                adapter.setItems(MessengerAppScanner.getInstance().getRecords(getContext()));
                // The whole list is replaced, so every row is rebound.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class StatisticAdapter extends RecyclerView.Adapter<StatisticHolder> {
        /**
         * Sum of all record counts, recomputed in setItems and passed to each bind as the
         * percentage base.
         */
        int totalCount;
        List<MessengerAppRecord> items = new ArrayList<>();

        @Override
        public StatisticHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, null);
            return new StatisticHolder(v);
        }

        @Override
        public void onBindViewHolder(final StatisticHolder holder, final int position) {
            Log.e("onBindViewHolder", "position : " + position);
            holder.bind(items.get(position), totalCount);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The launch is recorded before the app starts. The empty catch discards any
                    // failure, and if recordLaunch throws, launchApp is not reached.
                    try {
                        // position is the index captured when this row was bound.
                        String pkg = items.get(position).getPackageName();
                        recordLaunch(v.getContext(), pkg);
                        launchApp(v.getContext(), pkg);
                    } catch (Exception e) {

                    }
                }
            });
        }

        private void launchApp(Context context, String pkg) {
            try {
                PackageInfo info = null;
                try {
                    // Serves as an installed check; a package that is not found returns early
                    // without starting anything.
                    info = context.getPackageManager().getPackageInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    return;
                }
                // Asks for launcher activities that belong only to this package.
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(info.packageName);
                List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
                // Takes the first match. If none exists, next() throws NoSuchElementException, the
                // outer catch logs it, and nothing starts.
                ResolveInfo resolveinfo = infos.iterator().next();

                if (resolveinfo != null) {
                    String packageName = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // An explicit component starts exactly the resolved activity.
                    ComponentName cn = new ComponentName(packageName, className);
                    intent.setComponent(cn);
                    // Starts the other app in its own task; the flag is also needed when the
                    // context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The first launch inserts a record with count 1. Later launches increment the stored
         * count and overwrite the time with now. Each launch also adds one to today's launch count,
         * which the exit screen shows. A new database helper is created on every tap.
         */
        private void recordLaunch(Context context, String pkg) {
            MessengerAppDatabase db = new MessengerAppDatabase(context);
            MessengerAppRecord record = db.getRecord(pkg);
            if (record == null) {
                record = new MessengerAppRecord();
                record.setTime(System.currentTimeMillis());
                record.setCount(1);
                record.setPackageName(pkg);
                db.insertRecord(record);
            } else {
                record.setCount(record.getCount() + 1);
                record.setPackageName(pkg);
                record.setTime(System.currentTimeMillis());
                db.updateRecord(record);
            }
            // Read-modify-write of the counter, for example a stored 4 becomes 5.
            ExitAppActivity.saveLaunchCount(context, ExitAppActivity.getLaunchCount(context) + 1);
            ExitAppActivity.saveLaunchTime(context, System.currentTimeMillis());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the items rather than appending. For example, counts 3 and 4 give totalCount 7.
         * The caller must notify the adapter afterwards, as refreshData does.
         */
        public void setItems(List<MessengerAppRecord> records) {
            items.clear();
            items.addAll(records);
            totalCount = 0;
            for (MessengerAppRecord record : items) {
                totalCount += record.getCount();
            }
        }
    }

    private class StatisticHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView logo;
        TextView appName;
        TextView launchCount;
        TextView launchPercent;
        TextView launchTime;
        /**
         * Fetched once per holder and reused for every bind.
         */
        private final PackageManager packageManager;
        private final SimpleDateFormat dateFormat;

        public StatisticHolder(View root) {
            super(root);
            rootView = root;
            packageManager = root.getContext().getPackageManager();
            logo = root.findViewById(R.id.logo);
            appName = root.findViewById(R.id.app_name);
            launchPercent = root.findViewById(R.id.launch_percent);
            launchTime = root.findViewById(R.id.launch_time);
            launchCount = root.findViewById(R.id.launch_count);
            // Minute precision in the default locale, year first.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        /**
         * A package that is no longer installed throws NameNotFoundException, and then this row's
         * fields are cleared, so a reused row keeps nothing of another app.
         */
        void bind(MessengerAppRecord record, int total) {
            Log.e("onBindViewHolder", "pkgName : " + record.getPackageName());
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(record.getPackageName(),
                        PackageManager.GET_META_DATA);
                appName.setText(packageManager.getApplicationLabel(applicationInfo));
                logo.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
                // A time of 0 is treated as no recorded launch and shows empty text.
                if (record.getTime() == 0l) {
                    launchTime.setText("");
                } else {
                    launchTime.setText(dateFormat.format(new Date(record.getTime())));
                }
                if (total != 0) {
                    // Multiplying before dividing keeps integer precision, and the result rounds
                    // down. For example, count 3 of total 7 gives 300 / 7 = 42, shown as "42%", so
                    // the row percentages can sum to less than 100.
                    launchPercent.setText((record.getCount() * 100 / total) + "%");
                } else {
                    launchPercent.setText("0%");
                }
                launchCount.setText("" + record.getCount());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appName.setText("");
                logo.setImageDrawable(null);
                launchTime.setText("");
                launchPercent.setText("");
                launchCount.setText("");
            }

        }
    }
}
