/*
 * Keeps at most one loaded interstitial in a static field. preload fills it when AdSettings allows
 * ads. showAndLaunch takes the ad out, shows it and starts the next screen once the ad is gone,
 * then loads the next one. With nothing loaded, the next screen starts at once, so navigation
 * never waits on a load.
 */
package adconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvarel.live.App;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AdSettings;

/**
 * Holds one preloaded interstitial that the screens show before moving on to the next screen.
 */
public class InterstitialAdManager {

    private static final String TAG = "InterstitialAdManager";
    private static InterstitialAd interstitialAd;

    /**
     * Loads an interstitial for App.interstitialAdUnitId when ads may be shown.
     */
    public static void preload(Context context) {
        if (!AdSettings.canShowAds(context)) {
            return;
        }
        InterstitialAd.load(context, App.interstitialAdUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Log.d(TAG, "onAdLoaded");
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        // A failed load leaves the slot empty, so the next showAndLaunch navigates
                        // without an ad.
                        interstitialAd = null;
                    }
                });
    }

    public static boolean isLoaded() {
        return interstitialAd != null;
    }

    /**
     * Shows the loaded interstitial and starts the intent once it is dismissed or fails to show,
     * then preloads the next one. With none loaded the intent starts at once.
     */
    public static void showAndLaunch(final Activity activity, final Intent intent, final boolean finish) {
        if (interstitialAd == null) {
            launch(activity, intent, finish);
            return;
        }
        InterstitialAd ad = interstitialAd;
        // The slot is cleared before show, so the same ad is never shown twice and isLoaded stays
        // false until the next load completes.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next screen starts only after dismissal; the reload uses the application
                // context, since the activity may be finishing.
                launch(activity, intent, finish);
                preload(activity.getApplicationContext());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "onAdFailedToShowFullScreenContent");
                launch(activity, intent, finish);
                preload(activity.getApplicationContext());
            }
        });
        ad.show(activity);
    }

    private static void launch(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        // With finish true the calling screen leaves the back stack, so pressing back does not
        // return to it.
        if (finish) {
            activity.finish();
        }
    }
}
