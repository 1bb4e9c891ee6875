package com.fenvarel.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the whole process returns to the foreground. It uses the last
 * started or resumed activity as the host.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static boolean isAdShowing = false;

    private AppOpenAd appOpenAd = null;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final App app;

    private Activity currentActivity;

    public AppOpenManager(App app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The callback is replaced on every load. A failed load retries at once with no delay or
     * limit.
     */
    public void loadAd() {
        // Do not load an ad if an unused one is available.

        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loadAd();
                    }
                };
        AdRequest request = createAdRequest();
        // App.appOpenAdUnitId is read at each call, so loads after the config fetch use the
        // fetched id.
        AppOpenAd.load(app, App.appOpenAdUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad object is used once. Clearing it lets loadAd fetch a fresh one instead of
                // returning early.
                appOpenAd = null;
                isAdShowing = false;
                // Load another app open ad

                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // An ad that failed to show is not kept, so a fresh one is loaded.
                appOpenAd = null;
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // isAdShowing is set only here. A failed show leaves the flag false.
                isAdShowing = true;
            }
        };

        // If the app open ad is already showing, do not show the ad again.
        if (isAdShowing || !isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");

            // loadAd returns at once when an ad is already held, so this only starts a load when
            // none is available.
            loadAd();
            return;
        }

        Log.d("AppOpenManager", "Will show ad.");

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // currentActivity may be null here if the last event was a destroy.
        appOpenAd.show(currentActivity);
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
