/*
 * Builds a settings screen with a notification switch, a feedback row that opens an email chooser,
 * a privacy row that opens a web page in NetActiivty, and a banner ad requested on resume. The
 * switch image and each tap both read the enabled flag from NotificationHelper, so the stored
 * flag, not the image, decides what a tap does.
 */
package com.torletor.imessenger.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.sdk.core.BannerAdLoader;

import com.torletor.imessenger.NetActiivty;
import com.torletor.imessenger.NotificationHelper;
import com.torletor.imessenger.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private FrameLayout adContainer;

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_setting, null);
        setupViews(root);
        return root;
    }

    private void setupViews(View root) {
        adContainer = root.findViewById(R.id.ad_container);
        root.findViewById(R.id.rl_feedback).setOnClickListener(this);
        root.findViewById(R.id.rl_privacy).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.tv_verson_number)).setText("1.0.1");
        final ImageView imageView = root.findViewById(R.id.notification_switch);
        // The initial switch image reflects the stored flag.
        boolean enabled = NotificationHelper.getInstance().isNotificationEnabled(getContext());
        imageView.setImageResource(enabled ? R.mipmap.switch_on : R.mipmap.switch_off);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the flag at tap time instead of reusing the value from setup, so a
                // change made elsewhere is honoured.
                boolean enabled = NotificationHelper.getInstance().isNotificationEnabled(getContext());
                // Off turns the notification on by showing it, and on turns it off by cancelling
                // it.
                if (!enabled) {
                    NotificationHelper.getInstance().showNotification(v.getContext());
                }else {
                    NotificationHelper.getInstance().cancelNotification(v.getContext());
                }
                imageView.setImageResource(!enabled ? R.mipmap.switch_on : R.mipmap.switch_off);
                // The new state is stored after the notification is shown or cancelled. For
                // example, stored false leads to showNotification, the on image, and true being
                // stored.
                NotificationHelper.getInstance().setNotificationEnabled(v.getContext(), !enabled);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is requested only while the container is empty, so each resume does not add
        // another one.
        if (adContainer != null && adContainer.getChildCount() == 0) {
            BannerAdLoader.getInstance().loadBanner(adContainer);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the feedback and privacy rows register this listener, and any other id matches no
        // case.
        switch (v.getId()) {
            case R.id.rl_feedback:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                // This array replaces the single string put under EXTRA_EMAIL above, because
                // extras keep one value per key.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(Intent.EXTRA_TEXT, "");
                // The message/rfc822 type limits the chooser to apps that handle email.
                i.setType("message/rfc822");
                startActivity(Intent.createChooser(i, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_privacy:
                Intent intent = new Intent(v.getContext(), NetActiivty.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page address goes under the same "url" extra key that the app grid uses.
                intent.putExtra("url", "https://privacy.example/");
                v.getContext().startActivity(intent);
                break;
        }
    }
}
