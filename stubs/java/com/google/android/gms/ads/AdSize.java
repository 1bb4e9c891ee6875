// Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not served for the JVM).
// Written from the app's calls: SMART_BANNER, BANNER and the anchored adaptive size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }

    /**
     * Ignores the width and context, on which the SDK's size depends.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
