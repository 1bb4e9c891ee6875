// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (the SDK is not served for
// the JVM). Written from the app's interstitial and app-open callbacks.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
