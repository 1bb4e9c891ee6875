/*
 * Starts the Mobile Ads SDK for the given activity and, unless an interstitial is already waiting,
 * asks InterstitialAdManager to load one; the preload still checks AdSettings, so with ads off
 * only the SDK start happens.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import adconfig.InterstitialAdManager;

/**
 * Starts the Mobile Ads SDK for a screen and preloads an interstitial when none is waiting.
 */
public class AdInitializer {

    private final Activity activity;

    public AdInitializer(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // This check avoids a second load while one ad is held.
        if (!InterstitialAdManager.isLoaded()) {
            InterstitialAdManager.preload(activity.getApplicationContext());
        }
    }
}
