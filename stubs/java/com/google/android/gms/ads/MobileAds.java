// Stand-in for the Google Mobile Ads SDK's MobileAds (the SDK is not served for the JVM).
// initialize reports completion on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status here is empty, while the SDK's reports each adapter's state.
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
