/*
 * Exercises App under Robolectric: startup that fetches the remote config, loads ads and registers
 * the phone-state receiver; the interstitial frequency rule; launching the next screen after an
 * interstitial; and the app-open ad on return to the foreground. The tests share App's static
 * fields, so setUp and tearDown restore the values later tests rely on. TestBackend queues canned
 * replies, records requests and waits on conditions.
 */
package com.fenvarel.live;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.fenvarel.live.videocall.activities.StartActivity;
import com.fenvarel.live.videocall.activities.TermsAndConditionActivity;
import com.fenvarel.live.videocall.naughtbroadcastreceiver.utils.PhoneStateDispatcher;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import config.AdSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Canned app_config reply, a one-element JSON array of string fields also reused by
     * SplashActivityTest; its routeNo4 value is expected to land in App.fallbackValue and its
     * supportEmail in App.supportEmail.
     */
    static final String CONFIG = "[{\"autoLog\":\"on\",\"jsonDefaultStyle\":\"true\",\"termsUrl\":\"splash-open\","
            + "\"privacyUrl\":\"test\",\"interstitialAdUnitId\":\"inter\",\"appOpenAdUnitId\":\"open\","
            + "\"bannerAdUnitId\":\"banner\",\"rewardedAdUnitId\":\"test\",\"nativeAdUnitId\":\"test\","
            + "\"adMobAppId\":\"test\",\"showAdsFlag\":\"true\",\"showBannerFlag\":\"false\",\"showNativeFlag\":\"false\","
            + "\"showAppOpenFlag\":\"false\",\"appName\":\"chat\",\"countryCode\":\"us\",\"ratingCode\":\"\","
            + "\"showInterstitialFlag\":\"false\",\"showCustomFlag\":\"true\",\"adFrequency\":\"2\","
            + "\"oneSignalAppId\":\"test\",\"topOnAppId\":\"test\",\"topOnAppKey\":\"test\","
            + "\"supportEmail\":\"help@example.org\",\"routeNo4\":\"7\"}]";

    private App app;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        app = (App) RuntimeEnvironment.getApplication();
        App.showAdsFlag = "false";
        App.interstitialAd = null;
    }

    @After
    public void tearDown() throws Exception {
        // Statics survive between tests in one JVM, so anything the config or a test set is put
        // back here.
        TestBackend.reset();
        App.showAdsFlag = "false";
        App.showUpdateFlag = "false";
        App.fallbackValue = "";
        App.interstitialAdUnitId = "test";
    }

    @Test
    public void startLoadsAdsFetchesConfigAndHearsPhoneState() throws Exception {
        List<Intent> heard = new ArrayList<>();
        // Collects every intent the dispatcher passes on, to prove that the receiver registered at
        // startup is live.
        PhoneStateDispatcher.setListener((context, intent) -> heard.add(intent));
        TestBackend.reply("app_config", CONFIG);

        app.onCreate();

        // The config request body must carry the app's package name.
        assertTrue(TestBackend.take("app_config").getBody().readUtf8().contains(app.getPackageName()));
        // Waits until an interstitial has loaded before the config values are checked.
        TestBackend.await(() -> App.interstitialAd != null);
        assertEquals("true", App.showUpdateFlag);
        assertEquals("7", App.fallbackValue);
        assertEquals("help@example.org", App.supportEmail);
        assertTrue(App.appOpenManager.isAdAvailable());
        // App.myReceiver must be among the receivers registered on the application.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == app.myReceiver));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Broadcast delivery is posted to the main looper, so the looper must be idled before the
        // listener can have heard anything.
        shadowOf(getMainLooper()).idle();
        assertFalse(heard.isEmpty());
    }

    @Test
    public void interstitialOnEveryNonZeroMultipleOfTheFrequency() {
        App.adFrequency = "2";
        // With frequency 2 and the counter at 0, the five calls are expected to see counts 0 to 4,
        // and only the non-zero multiples 2 and 4 show an ad.
        AdSettings.setAdCounter(0);
        boolean[] shown = new boolean[5];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = App.shouldShowInterstitial();
        }
        assertEquals("[false, false, true, false, true]", java.util.Arrays.toString(shown));
    }

    @Test
    public void interstitialOpensTheNextScreenWhetherItShowsOrNot() {
        App.showAdsFlag = "true";
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent terms = new Intent(app, TermsAndConditionActivity.class);
        // Fake ad that stores the callback and reports failure on every show, so only the failure
        // path can launch the next screen.
        App.interstitialAd = new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            }
        };
        // Passing true asks for the current screen to finish after the launch, which isFinishing
        // checks below.
        App.showInterstitialThenLaunch(screen, terms, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(terms, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());

        // Two taps while the ad waits: the first show clears App.interstitialAd, the second show
        // still has its ad.
        Activity other = Robolectric.buildActivity(StartActivity.class).setup().get();
        App.interstitialAdUnitId = "inter";
        App.loadInterstitial();
        shadowOf(getMainLooper()).idle();
        App.showInterstitialThenLaunch(other, terms, false);
        App.showInterstitialThenLaunch(other, terms, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the first started intent is checked, and it must be the terms screen whichever tap
        // produced it.
        assertEquals(terms, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundUnlessOneIsShowing() {
        // ProcessLifecycleOwner is initialised as the manifest provider would do it; without this
        // no foreground events reach AppOpenManager.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager.isAdShowing = true;
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // While an ad is flagged as showing, coming to the foreground leaves the flag set and does
        // not start another ad.
        assertTrue(AppOpenManager.isAdShowing);

        AppOpenManager.isAdShowing = false;
        screen.pause().stop();
        // One second of looper time lets ProcessLifecycleOwner's delayed stop event mark the app
        // as backgrounded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart();
        // Restarting brings the app back to the foreground, and the app-open ad shows at once.
        assertTrue(AppOpenManager.isAdShowing);
        shadowOf(getMainLooper()).idle();
        // After idling, the flag is expected to be clear again.
        assertFalse(AppOpenManager.isAdShowing);

        // Drives the activity to destroyed and runs pending lifecycle work, so it does not spill
        // into the next test.
        screen.resume().pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
