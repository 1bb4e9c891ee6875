// Stand-in for the Google Mobile Ads SDK's LoadAdError (the SDK is not served for the JVM).
// Given to the load callbacks when a load fails.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /**
     * No domain or response info, unlike the SDK.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
