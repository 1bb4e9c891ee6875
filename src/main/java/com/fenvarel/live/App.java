/*
 * Sets up the app when its process starts: it registers a network receiver, starts ad SDK setup
 * and asks a server for settings keyed by the package name. When the settings arrive, they
 * overwrite the static fields below, and then OneSignal, ATSDK and WebView setup run and the first
 * interstitial is requested. The static interstitialAd, pendingIntent and pendingFinish fields are
 * shared by loadInterstitial, showInterstitialThenLaunch and its full-screen callbacks. Screen
 * changes that go through showInterstitialThenLaunch can therefore show a preloaded ad before the
 * next activity starts. Static getters expose the instance and context once onCreate has run.
 */
package com.fenvarel.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.fenvarel.live.videocall.activities.SearchActivity;
import com.fenvarel.live.videocall.naughtbroadcastreceiver.utils.MyReceiver;
import com.anythink.core.api.ATSDK;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.onesignal.OneSignal;

import java.util.List;

import okhttp3.MultipartBody;

import config.AdConfigItem;
import config.AdSettings;
import api.ApiClient;
import api.ApiService;

import base.BaseApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import receiver.ReceiverRegistrar;

public class App extends BaseApplication {

    // Defaults, replaced by the values fetched in fetchAppConfig.
    public static String ratingCode = "";
    /**
     * These strings hold server-controlled settings. Flags are kept as text, and adFrequency is
     * parsed into an int only in shouldShowInterstitial.
     */
    public static String privacyUrl = "test";
    public static String interstitialAdUnitId = "test";
    public static String appOpenAdUnitId = "test";
    public static String bannerAdUnitId = "test";
    public static String rewardedAdUnitId = "test";
    public static String nativeAdUnitId = "test";
    public static String adMobAppId = "test";
    public static String termsUrl = "test";
    public static String adFrequency = "2";
    public static String showAdsFlag = "false";
    public static String showBannerFlag = "false";
    public static String showNativeFlag = "false";
    public static String showAppOpenFlag = "false";
    public static String appName = "touchvpn";
    public static String countryCode = "us";
    public static String showInterstitialFlag = "false";
    public static String showCustomFlag = "false";
    public static String oneSignalAppId = "test";
    public static String topOnAppId = "test";
    public static String topOnAppKey = "test";
    public static String supportEmail = "test";

    /**
     * The preloaded interstitial. It is set when a load succeeds and cleared when a load fails or
     * an ad is shown, so a non-null value means an ad is ready.
     */
    public static InterstitialAd interstitialAd;
    public static App instance;
    public static Context appContext;
    public static String fallbackValue = "";
    public static String showUpdateFlag = "false";
    public SearchActivity searchActivity = null;
    public static AppOpenManager appOpenManager;
    MyReceiver myReceiver;
    BroadcastReceiver networkReceiver;
    /**
     * These hold the destination and finish choice of the latest showInterstitialThenLaunch call.
     * The ad callbacks read them only when the ad closes, so a second call before then changes
     * where the first ad leads.
     */
    public static Intent pendingIntent;
    public static boolean pendingFinish;

    /**
     * Matches this process's pid against the running app processes. Returns an empty string if the
     * service or the list is null or no entry matches, and isMainProcess then returns false.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return "";
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);

    }

    /**
     * Sends the package name as a multipart form field and returns true at once. The result
     * arrives later on a Retrofit callback, so the static settings keep their defaults until then.
     */
    public boolean fetchAppConfig(final Context context) {
        MultipartBody httpRequest = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app_package", context.getPackageName())
                .build();

        ApiClient.getClient()
                .create(ApiService.class)
                .getAppConfig(httpRequest)
                .enqueue(new Callback<List<AdConfigItem>>() {
                    @Override
                    public void onResponse(Call<List<AdConfigItem>> call, Response<List<AdConfigItem>> response) {

                        List<AdConfigItem> configList = response.body();


                        // Only a successful response applies settings and starts the SDK setup
                        // below. Any other response, or a network failure, leaves the defaults in
                        // place and starts no interstitial load from here.
                        if (response.isSuccessful()) {


                            // Each item overwrites the same statics, so the last item wins. For
                            // example, items with adFrequency "3" then "5" leave adFrequency at
                            // "5".
                            for (int i = 0; i < configList.size(); i++) {
                                String autoLog = response.body().get(i).getAutoLog();
                                showUpdateFlag = response.body().get(i).getJsonDefaultStyle();
                                termsUrl = response.body().get(i).getTermsUrl();
                                privacyUrl = response.body().get(i).getPrivacyUrl();
                                interstitialAdUnitId = response.body().get(i).getInterstitialAdUnitId();
                                appOpenAdUnitId = response.body().get(i).getAppOpenAdUnitId();
                                bannerAdUnitId = response.body().get(i).getBannerAdUnitId();
                                rewardedAdUnitId = response.body().get(i).getRewardedAdUnitId();
                                nativeAdUnitId = response.body().get(i).getNativeAdUnitId();
                                adMobAppId = response.body().get(i).getAdMobAppId();
                                showAdsFlag = response.body().get(i).getShowAdsFlag();
                                showBannerFlag = response.body().get(i).getShowBannerFlag();
                                showNativeFlag = response.body().get(i).getShowNativeFlag();
                                showAppOpenFlag = response.body().get(i).getShowAppOpenFlag();
                                appName = response.body().get(i).getAppName();
                                countryCode = response.body().get(i).getCountryCode();
                                ratingCode = response.body().get(i).getRatingCode();
                                showInterstitialFlag = response.body().get(i).getShowInterstitialFlag();
                                showCustomFlag = response.body().get(i).getShowCustomFlag();
                                adFrequency = response.body().get(i).getAdFrequency();
                                oneSignalAppId = response.body().get(i).getOneSignalAppId();
                                topOnAppId = response.body().get(i).getTopOnAppId();
                                topOnAppKey = response.body().get(i).getTopOnAppKey();
                                supportEmail = response.body().get(i).getSupportEmail();
                                fallbackValue = response.body().get(i).getRouteNo4();
                                Log.e("autolog", autoLog);
                            }
                            // These run after the loop so that OneSignal, ATSDK and the
                            // interstitial request use the fetched ids rather than the defaults.
                            initOneSignal();
                            initAdSdksAndWebView();
                            loadInterstitial();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AdConfigItem>> call, Throwable t) {
                        // A failed request is only logged, with no retry.
                        t.printStackTrace();
                    }
                });
        return true;
    }

    private void initOneSignal() {
        try {
            OneSignal.initWithContext(this);
            // The context is given to OneSignal before the app id is set.
            OneSignal.setAppId(oneSignalAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdSdksAndWebView() {
        try {
            // Each step has its own try block, so a failure in ATSDK init does not skip the
            // WebView step.
            ATSDK.init(this, topOnAppId, topOnAppKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // From API 28 one WebView data directory cannot be shared by several processes. Any
            // secondary process therefore gets a suffix named after itself, while the main
            // process, whose name equals the package name, keeps the default directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                String packageName = getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and context are set first because the ad code and fetchAppConfig below read
        // them.
        setInstance(this);

        setAppContext(getApplicationContext());
        // App open loading starts here, before the settings response arrives, so the first request
        // uses whatever appOpenAdUnitId holds at this point.
        appOpenManager = new AppOpenManager(this);
        appOpenManager.loadAd();
        AudienceNetworkAds.initialize(this);
        setInstanceToThis();
        myReceiver = new MyReceiver();
        // The registered receiver that is returned is kept in networkReceiver.
        networkReceiver = ReceiverRegistrar.with(myReceiver).register(this);
        fetchAppConfig(instance);

        try {
            // The mediation provider is set to "max" before initialization, and the completion
            // listener does nothing.
            AppLovinSdk.getInstance(instance).setMediationProvider("max");
            AppLovinSdk.initializeSdk(instance, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Mobile Ads is initialized only in the process whose name equals the package name.
            if (isMainProcess(this)) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one interstitial when AdSettings allows ads and the unit id is non-empty, and
     * stores the result in the static field asynchronously. It uses appContext, so setAppContext
     * must have run first.
     */
    public static void loadInterstitial() {
        if (AdSettings.canShowAds(appContext)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            String adUnitId = interstitialAdUnitId;
            // A null unit id ends the call, and so does an empty one after it has been logged.
            if (adUnitId == null) {
                return;
            } else {
                Log.e("Ads ", "FullScreenAd adUnitId:  " + adUnitId);
                if (TextUtils.isEmpty(adUnitId)) {
                    return;
                }
            }
            InterstitialAd.load(appContext, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Log.e("Ads ", "FullScreenAd: onAdLoaded");
                            App.interstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("Ads ", "FullScreenAd: onAdFailedToLoad: " + loadAdError.getMessage());
                            // After a failed load, the field is cleared and another load is
                            // requested at once. Each retry checks canShowAds and the unit id
                            // again.
                            App.interstitialAd = null;
                            loadInterstitial();
                        }
                    });
        }

    }

    /**
     * Preloads the next interstitial, clears the ad-showing flag, starts the intent if there is
     * one and optionally finishes the activity.
     */
    public static void launchAndFinish(Activity activity, Intent intent, boolean finish) {
        loadInterstitial();
        AdSettings.setAdShowing(false);
        if (intent != null) {
            activity.startActivity(intent);
        }
        // Finishes the activity only when asked to, when the activity is non-null and when it is
        // not already finishing.
        if (finish && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Advances the shared counter on every call and returns true on nonzero multiples of
     * adFrequency. With "2", counters 0, 1, 2, 3, 4 give false, false, true, false, true.
     */
    public static boolean shouldShowInterstitial() {
        int frequency = Integer.parseInt(adFrequency);
        int index = AdSettings.getAdCounter();
        AdSettings.setAdCounter(index + 1);
        return index != 0 && index % frequency == 0;
    }


    /**
     * Shows the preloaded interstitial and navigates once it closes or fails to show. With no ad
     * or with ads disallowed, it navigates immediately.
     */
    public static void showInterstitialThenLaunch(final Activity activity, final Intent intent, final boolean finishAfterShow) {
        pendingIntent = intent;
        pendingFinish = finishAfterShow;
        // When ads are disallowed, the method navigates straight away without touching the
        // ad-showing flag.
        if (!AdSettings.canShowAds(activity)) {
            if (pendingIntent != null) activity.startActivity(pendingIntent);
            if (pendingFinish && activity != null && !activity.isFinishing()) activity.finish();
            return;
        }

        if (interstitialAd != null) {
            // The ad is held here: a later call or a failed load may clear the static first.
            final InterstitialAd ad = interstitialAd;
            // A non-cancelable dialog stays up for 2000 ms, and then the ad is shown.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Ads loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    ad.show(activity);
                }
            }, 2000);
            // The ad-showing flag is raised before the delayed show and lowered again by
            // launchAndFinish in both the dismiss and the show-failure callbacks.
            AdSettings.setAdShowing(true);
            // The callback is attached now, before the posted show runs, so it receives every
            // event of that show.
            ad.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            // launchAndFinish also preloads the next interstitial.
                            launchAndFinish(activity, pendingIntent, pendingFinish);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            // Clears the ad-showing flag and preloads the next one, as on dismissal.
                            launchAndFinish(activity, pendingIntent, pendingFinish);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });

        } else {
            // When no ad is ready, the flag is cleared and navigation happens immediately.
            AdSettings.setAdShowing(false);
            if (pendingIntent != null) activity.startActivity(pendingIntent);
            if (pendingFinish && activity != null && !activity.isFinishing()) activity.finish();
        }
    }


    /**
     * Returns null until onCreate has set the instance.
     */
    public static App getInstance() {
        return instance;
    }

    private void setInstanceToThis() {
        instance = this;
    }


    public static Context getAppContext() {
        // Works only after onCreate has set instance. Before that, the dereference throws a
        // NullPointerException.
        return App.instance.getApplicationContext();
    }

    public static App getAppInstance() {
        return App.instance;
    }

    /**
     * True only when the current process name equals the package name, which is the case for the
     * app's default process.
     */
    public static boolean isMainProcess(Context application) {
        String processName = getCurrentProcessName(application);
        String packageName = application.getPackageName();
        return packageName.equals(processName);
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public static void setInstance(App app) {
        instance = app;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

}
