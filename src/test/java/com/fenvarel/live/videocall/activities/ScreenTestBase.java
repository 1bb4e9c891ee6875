/*
 * Gives the onboarding screen tests their shared setup and helpers. Each test starts with a
 * cleared TestBackend and with ads turned off through App statics and AdSettings, so no
 * interstitial comes between screens. Every launch and click runs the main looper until idle, and
 * next pops the next started intent, so successive checks each see one navigation.
 */
package com.fenvarel.live.videocall.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvarel.live.App;
import com.fenvarel.live.TestBackend;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import config.AdSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the onboarding screen tests: no interstitial comes between screens. */
public abstract class ScreenTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noInterstitials() throws Exception {
        // Runs before each test's own setup, so subclasses can still set their own replies and App
        // statics afterwards.
        TestBackend.reset();
        App.showAdsFlag = "false";
        App.showAppOpenFlag = "false";
        App.interstitialAd = null;
        // A frequency of 100 with the counter at 1 keeps the frequency from being reached during a
        // test, even if ads were switched back on.
        App.adFrequency = "100";
        AdSettings.setAdCounter(1);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work that the activity posted while starting run before the test looks at its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the intent it returns, so a second call sees only activities started after the
        // first.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent assertNext(Activity activity, Class<?> type) {
        Intent intent = next(activity);
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Compares the target class by name, so extras and flags are not checked here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
