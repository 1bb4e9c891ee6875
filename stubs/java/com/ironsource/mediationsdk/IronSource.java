// Stand-in for the IronSource SDK's IronSource entry point (served versions lack
// setInterstitialListener). init records the app key. loadInterstitial answers on the main looper:
// ready (onInterstitialAdReady) when a non-empty key was given, else onInterstitialAdLoadFailed.
// showInterstitial uses the ready ad up: opened and show succeeded at once, closed in a later
// main-looper task; with no ready ad it reports onInterstitialAdShowFailed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    private static String appKey;
    private static boolean interstitialReady;
    private static InterstitialListener listener;

    private IronSource() {
    }

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Any non-empty key always gives a ready ad here, and no network request is made.
     */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(new IronSourceError(1, "No app key: init was not called"));
                    }
                    return;
                }
                interstitialReady = true;
                if (listener != null) {
                    listener.onInterstitialAdReady();
                }
            }
        });
    }

    /**
     * No ad is displayed, and this stub never calls onInterstitialAdClicked.
     */
    public static void showInterstitial() {
        final InterstitialListener shown = listener;
        if (!interstitialReady) {
            if (shown != null) {
                shown.onInterstitialAdShowFailed(new IronSourceError(2, "No interstitial is ready"));
            }
            return;
        }
        interstitialReady = false;
        if (shown == null) {
            return;
        }
        shown.onInterstitialAdOpened();
        shown.onInterstitialAdShowSucceeded();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown.onInterstitialAdClosed();
            }
        });
    }
}
