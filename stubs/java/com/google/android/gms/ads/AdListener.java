// Stand-in for the Google Mobile Ads SDK's AdListener (the SDK is not served for the JVM).
// The banner listener the app sets on an AdView; both methods may be left out.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's other callbacks, such as onAdClosed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
