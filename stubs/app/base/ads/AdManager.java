package app.base.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad service, which no registry serves: it never has an ad to show, so
 * an interstitial is never ready, showing one fails at once and banner or native slots stay empty.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
    }

    public void loadInterstitial() {
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void showInterstitial(AdListener listener) {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    public void showBannerAd(ViewGroup container) {
    }

    public void showNativeAd(ViewGroup container) {
    }

    public abstract static class AdListener {
        public void onAdShown() {
        }

        public void onAdFailed() {
        }

        public void onAdClosed() {
        }
    }
}
