package ad.sdk.core;

import android.view.ViewGroup;

/**
 * Stand-in for the banner loader of the maker's ad SDK, which no registry serves: it has no
 * banner, so the slot stays empty.
 */
public class BannerAdLoader {
    private static final BannerAdLoader instance = new BannerAdLoader();

    public static BannerAdLoader getInstance() {
        return instance;
    }

    public void loadBanner(ViewGroup container) {
    }
}
