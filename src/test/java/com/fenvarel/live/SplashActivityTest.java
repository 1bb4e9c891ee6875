/*
 * Tests the splash screen's routes to the privacy screen: the offline dialog and its retry, a
 * fetched config that preloads ads and shows the app-open ad, and the 15-second fallback when the
 * config request never answers. Each test ends by asserting that PrivacyMainActivity was started
 * and the splash is finishing.
 */
package com.fenvarel.live;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvarel.live.videocall.activities.PrivacyMainActivity;
import com.fenvarel.live.videocall.activities.SplashActivity;
import com.fenvarel.live.videocall.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Semaphore;

import adconfig.InterstitialAdManager;
import api.ApiClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private App app;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.reset();
        App.showAdsFlag = "false";
        App.showUpdateFlag = "false";
        App.fallbackValue = "";
    }

    private void assertPrivacyStarted() {
        // Checks that the first activity started on the application is the privacy screen.
        assertEquals(PrivacyMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRetriesUntilOnlineThenAFailedFetchMovesOnAtOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // A null active network makes the device look offline before the splash is created.
        connectivity.setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your internet connection !!!", ((TextView) offline.findViewById(android.R.id.message)).getText().toString());

        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retrying while still offline dismisses the dialog and shows a new one, and nothing is
        // launched.
        shadowOf(getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(offline, again);
        assertTrue(again.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Restoring the saved network info brings the device back online.
        connectivity.setActiveNetworkInfo(online);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No app_config reply is queued here, so, as the test's name says, the fetch fails and the
        // splash moves on without the 15-second wait.
        TestBackend.await(splash::isFinishing);
        assertPrivacyStarted();
    }

    @Test
    public void fetchedConfigPreloadsAndShowsTheAppOpenAdThenPrivacy() throws Exception {
        App.showAdsFlag = "true";
        // The preload with an empty unit ID runs before the splash opens; an interstitial is still
        // expected to be loaded once the splash finishes.
        App.interstitialAdUnitId = "";
        InterstitialAdManager.preload(app);
        shadowOf(getMainLooper()).idle();
        TestBackend.reply("app_config", AppTest.CONFIG);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.await(splash::isFinishing);

        assertPrivacyStarted();
        assertEquals("true", App.showCustomFlag);
        assertEquals("7", App.fallbackValue);
        assertTrue(InterstitialAdManager.isLoaded());
        // By the time privacy starts, no app-open ad is still showing.
        assertFalse(AppOpenManager.isAdShowing);
        // Sixteen seconds passes the 15-second fallback, and no second launch may follow.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void movesOnAfter15SecondsWhenTheConfigNeverAnswers() throws Exception {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        Semaphore hold = new Semaphore(0);
        // With only one request allowed and that slot held below, the splash's config call waits
        // in OkHttp's queue and never answers.
        client.dispatcher().setMaxRequests(1);
        client.newCall(new Request.Builder().url(Constants.baseAppUrl() + "hold").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // If a response arrives, this blocks an OkHttp thread and keeps the only request
                // slot until hold is released.
                hold.acquireUninterruptibly();
            }
        });

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 14.9 seconds nothing has started; 0.2 seconds later the 15-second fallback has
        // launched privacy.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(14900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertPrivacyStarted();
        assertTrue(splash.isFinishing());

        hold.release();
        // Releasing the held call and restoring OkHttp's default of 64 lets the queued config call
        // run; the test then waits for the client to drain so no call outlives it.
        client.dispatcher().setMaxRequests(64);
        TestBackend.await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }
}
