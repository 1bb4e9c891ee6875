/*
 * Builds a standard-size AdView for App.bannerAdUnitId, attaches the optional listener, adds the
 * view to the container and requests an ad. The container's child count works as the guard, so
 * calling loadAd again on the same screen does not stack banners.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.fenvarel.live.App;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import config.AdSettings;

/**
 * Puts one banner for App.bannerAdUnitId into a screen's ad container.
 */
public class BannerAdHelper {

    private final Activity activity;
    private final LinearLayout container;
    private final AdListener listener;

    public BannerAdHelper(Activity activity, LinearLayout container, AdListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    /**
     * Does nothing when ads may not be shown or the container already holds a view.
     */
    public void loadAd() {
        // canShowAds also needs a connected network, so a screen opened offline gets no banner
        // until loadAd runs again.
        if (!AdSettings.canShowAds(activity) || container.getChildCount() > 0) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(App.bannerAdUnitId);
        if (listener != null) {
            adView.setAdListener(listener);
        }
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
