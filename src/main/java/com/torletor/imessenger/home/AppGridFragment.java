/*
 * Shows a three-column grid of app entries read from the bundled asset a.json, plus a banner ad
 * that is requested when the fragment resumes. onCreateView parses the asset into the apps array
 * before it builds the recycler, and the adapter reads that array on every bind and count. Each
 * cell shows a name and a drawable looked up by its logo string. Tapping a cell opens NetActiivty
 * with that entry's url.
 */
package com.torletor.imessenger.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.sdk.core.BannerAdLoader;

import com.torletor.imessenger.NetActiivty;
import com.torletor.imessenger.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGridFragment extends Fragment {
    private FrameLayout adContainer;
    /**
     * Parsed contents of a.json, one JSONObject per grid cell. It is assigned in onCreateView
     * before the adapter is attached, because getItemCount and onBindViewHolder both read it.
     */
    private JSONArray apps;

    public static Fragment newInstance() {
        return new AppGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // readAssetJson returns an empty string when the asset cannot be read; JSONArray rejects
        // that, and the parse error is only logged.
        String json = readAssetJson(getContext());
        try {
            apps = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against any container.
        View v = inflater.inflate(R.layout.ad_recyclerview, null);
        RecyclerView recycler = v.findViewById(R.id.recycler_views);
        adContainer = v.findViewById(R.id.ad_container);
        setupRecycler(recycler);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a banner only while the container has no child, so returning to this fragment
        // does not add a second banner.
        if (adContainer != null && adContainer.getChildCount() == 0) {
            BannerAdLoader.getInstance().loadBanner(adContainer);
        }
    }

    private void setupRecycler(RecyclerView recycler) {
        // Three columns: with seven entries the grid fills rows of 3, 3 and 1.
        recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(), 3));
        recycler.setAdapter(new RecyclerView.Adapter<AppHolder>() {
            @Override
            public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, null);
                return new AppHolder(v);
            }

            @Override
            public void onBindViewHolder(AppHolder holder, int position) {
                try {
                    // optJSONObject gives null for an index past the end or for an entry that is
                    // not an object; such a cell is left unbound.
                    final JSONObject app = apps.optJSONObject(position);
                    if (app == null) return;
                    holder.appName.setText(app.optString("name"));
                    Context context = holder.root.getContext();
                    String logoName = app.optString("logo");
                    if (!TextUtils.isEmpty(logoName)) {
                        // Looks up a drawable in this package by the name stored in "logo". A
                        // result of 0 means no such drawable exists, and the image is then left
                        // unchanged.
                        int id = context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
                        if (id != 0) holder.logo.setImageResource(id);
                    }
                    // The listener captures this cell's JSONObject, so the url is read from it at
                    // tap time.
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), NetActiivty.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the
                            // view's context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", app.optString("url"));
                            v.getContext().startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Any exception while binding is logged, and the cell keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemCount() {
                // The size is taken from the array on each call, so it always matches the parsed
                // entry count.
                return apps.length();
            }
        });
    }

    /**
     * Reads all of a.json as text. On any failure, including a missing asset, it returns the empty
     * string it started with.
     */
    private String readAssetJson(Context context) {
        String json = "";
        try {
            AssetManager assets = context.getResources().getAssets();
            InputStream inputStream = assets.open("a.json");
            json = readStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads line by line with the platform default charset and appends "\n" after each line. Every
     * line ending becomes "\n", the text ends with one, and an empty stream gives "".
     */
    private String readStream(InputStream inputStream) throws Exception {
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(isr);
        String line;
        StringBuffer buffer = new StringBuffer("");
        while ((line = br.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Finds the logo and name views once per inflated cell and keeps the root for its context and
     * click listener.
     */
    private class AppHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView logo;
        private final TextView appName;

        public AppHolder(View root) {
            super(root);
            this.root = root;
            logo = root.findViewById(R.id.logo);
            appName = root.findViewById(R.id.tv_app_name);
        }
    }
}
