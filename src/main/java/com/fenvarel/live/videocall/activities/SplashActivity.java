/*
 * Runs the launch sequence. After going full screen, it checks connectivity and either shows a
 * blocking retry dialog or starts a 15-second timer and posts the package name to the config API.
 * A successful reply copies each config item's values into static App fields, preloads an
 * interstitial, then loads and shows an app-open ad. The dismissed or failed ad, the failed
 * request and the fired timer all end in openNextScreen, which opens PrivacyMainActivity and
 * finishes while still online. The shared timeoutHandler is cleared before each navigation so the
 * timer cannot trigger a second one.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.fenvarel.live.AppOpenManager;
import com.amipaappsstudio.videochat.videocall.talk.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import okhttp3.MultipartBody;

import config.AdConfigItem;
import api.ApiClient;
import api.ApiService;
import adconfig.InterstitialAdManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Holds the loaded app-open ad until it is shown. It is set back to null on dismissal, on show
     * or load failure and on navigation.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Created by startTimeout, and only non-null once that has run. Each path that moves on calls
     * removeCallbacksAndMessages(null) on it, so the pending 15-second runnable cannot call
     * openNextScreen after navigation has already happened.
     */
    Handler timeoutHandler;

    SplashActivity currentActivity;
    Context hostContext;

    /**
     * Sends a multipart form whose single field, app_package, holds this package's name. The call
     * is enqueued, so the reply arrives in the callbacks below while the timer keeps running.
     */
    private void fetchAppConfig() {
        // Build the form body and request the app config
        MultipartBody request = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app_package", getPackageName())
                .build();

        Call<List<AdConfigItem>> call = ApiClient.getClient().create(ApiService.class).getAppConfig(request);
        call.enqueue(new Callback<List<AdConfigItem>>() {
            @Override
            public void onResponse(Call<List<AdConfigItem>> call, Response<List<AdConfigItem>> response) {
                List<AdConfigItem> result = response.body();
                if (response.isSuccessful()) {
                    // Each pass overwrites the same static App fields, so with several items the
                    // last one wins. For example, two items with different app-open unit ids leave
                    // App.appOpenAdUnitId set from the second. An empty list assigns nothing, and
                    // the fields keep what they held before.
                    for (int i = 0; i < result.size(); i++) {
                        String autoLog = response.body().get(i).getAutoLog();
                        App.showUpdateFlag = response.body().get(i).getJsonDefaultStyle();
                        App.termsUrl = response.body().get(i).getTermsUrl();
                        App.privacyUrl = response.body().get(i).getPrivacyUrl();
                        App.interstitialAdUnitId = response.body().get(i).getInterstitialAdUnitId();
                        App.appOpenAdUnitId = response.body().get(i).getAppOpenAdUnitId();
                        App.bannerAdUnitId = response.body().get(i).getBannerAdUnitId();
                        App.rewardedAdUnitId = response.body().get(i).getRewardedAdUnitId();
                        App.nativeAdUnitId = response.body().get(i).getNativeAdUnitId();
                        App.adMobAppId = response.body().get(i).getAdMobAppId();
                        App.showAdsFlag = response.body().get(i).getShowAdsFlag();
                        App.showBannerFlag = response.body().get(i).getShowBannerFlag();
                        App.showNativeFlag = response.body().get(i).getShowNativeFlag();
                        App.showAppOpenFlag = response.body().get(i).getShowAppOpenFlag();
                        App.appName = response.body().get(i).getAppName();
                        App.countryCode = response.body().get(i).getCountryCode();
                        App.ratingCode = response.body().get(i).getRatingCode();
                        App.showInterstitialFlag = response.body().get(i).getShowInterstitialFlag();
                        App.showCustomFlag = response.body().get(i).getShowCustomFlag();
                        App.adFrequency = response.body().get(i).getAdFrequency();
                        App.oneSignalAppId = response.body().get(i).getOneSignalAppId();
                        App.topOnAppId = response.body().get(i).getTopOnAppId();
                        App.topOnAppKey = response.body().get(i).getTopOnAppKey();
                        App.supportEmail = response.body().get(i).getSupportEmail();
                        App.fallbackValue = response.body().get(i).getRouteNo4();
                        // The autoLog value is only written to the error log, once per item.
                        Log.e("autolog", autoLog);
                    }

                    // The preload starts after the loop has filled the App fields, so
                    // StartActivity and new_MainAgeActivity can later find it ready through
                    // InterstitialAdManager.isLoaded.
                    InterstitialAdManager.preload(SplashActivity.this);
                    // loadAppOpenAd reads App.appOpenAdUnitId, so it must run after the loop. The
                    // timer is not cancelled here and keeps running until the ad shows or fails.
                    loadAppOpenAd();

                } else {
                    // A non-2xx reply skips the ads: the timer is cancelled first, then the next
                    // screen opens at once.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    openNextScreen();
                }
            }

            @Override
            public void onFailure(Call<List<AdConfigItem>> call, Throwable t) {
                // A transport or parsing failure takes the same path as an error reply.
                timeoutHandler.removeCallbacksAndMessages(null);
                openNextScreen();
                t.printStackTrace();
            }
        });
    }


    /**
     * Returns true only when an active network exists and reports connected. No active network
     * gives false, and any exception during the lookup is printed and also gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 15000 ms fallback is posted before the request is sent, so even a request that never
     * answers still leads on to openNextScreen. The no-argument Handler binds to the calling
     * thread's looper, which is the main thread for both callers, onCreate and the Retry button.
     */
    private void startTimeout() {
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextScreen();

            }
        }, 15000);

        fetchAppConfig();
    }
    /**
     * Checks connectivity again at the moment of leaving. Offline, it shows the retry dialog and
     * leaves the timer alone. Online, it drops the ad references, resets the
     * AppOpenManager.isAdShowing flag that onCreate set, cancels the timer and replaces this
     * screen with PrivacyMainActivity.
     */
    private void openNextScreen() {

        if (! isNetworkAvailable(getApplicationContext())) {
            showNoInternetDialog();

        } else {

                appOpenAd = null;
                AppOpenManager.isAdShowing = false;
                timeoutHandler.removeCallbacksAndMessages(null);
                interstitialAd = null;

                startActivity(new Intent(this, PrivacyMainActivity.class));
                // Finishing removes the splash from the back stack and makes isFinishing true,
                // which onAdLoaded checks so no ad is shown after the move.
                finish();
            }

    }

    /**
     * The dialog cannot be cancelled, so Retry is its only exit. Tapping it checks again and
     * either builds a fresh dialog or restarts the whole sequence through startTimeout.
     */
    private void showNoInternetDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!!!");
        builder.setMessage("Please check your internet connection !!!")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Check if the device is connected to the internet
                        if (!isNetworkAvailable(getApplicationContext())) {
                            // If not connected, show the dialog again
                            showNoInternetDialog(); // Re-show dialog
                        } else {
                            startTimeout();
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads a portrait app-open ad for App.appOpenAdUnitId and shows it over this activity as soon
     * as it loads. A load failure goes straight to openNextScreen.
     */
    public void loadAppOpenAd() {

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The 15 s timeout may already have opened the next screen.
                        if (isFinishing()) return;
                        appOpenAd = ad;
                        FullScreenContentCallback fullScreenContentCallback =
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        appOpenAd = null;

                                        timeoutHandler.removeCallbacksAndMessages(null);
                                        openNextScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        appOpenAd = null;
                                        timeoutHandler.removeCallbacksAndMessages(null);
                                        openNextScreen();

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Once the ad is on screen the timer is cancelled, so the
                                        // 15-second limit cannot pull the user away mid-ad.
                                        // Navigation then waits for
                                        // onAdDismissedFullScreenContent.
                                        timeoutHandler.removeCallbacksAndMessages(null);
                                    }
                                };
                        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

                        if (appOpenAd != null) {
                            appOpenAd.show(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                        timeoutHandler.removeCallbacksAndMessages(null);
                        openNextScreen();

                    }
                };
        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(this, App.appOpenAdUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set, so this call and the
        // full-screen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // Marks an ad as showing for the whole splash lifetime. openNextScreen sets it back to
        // false when leaving.
        AppOpenManager.isAdShowing = true;
        currentActivity = this;
        hostContext = this;

        if ( !isNetworkAvailable(getApplicationContext())) {
            showNoInternetDialog();

        } else {
            startTimeout();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        } else if (allGranted(grantResults)) {
            return;
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    // True when at least four results came back and every one of them is granted
    private static boolean allGranted(int[] results) {
        // Fewer than four results count as not granted. An interrupted request returns an empty
        // array of length 0, which gives false and triggers another request. With five results, a
        // single denied entry also gives false.
        if (results.length < 4) {
            return false;
        }
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        currentActivity = this;
    }
}
