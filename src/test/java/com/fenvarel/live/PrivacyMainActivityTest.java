/*
 * Tests the privacy screen: the policy page, the terms dialog shown only once, the three consent
 * checkboxes and where Next leads, the forced-update and update dialogs, and pressing back twice
 * to exit. Static App flags are reset before each test because screens read them when they are
 * created.
 */
package com.fenvarel.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.videocall.activities.PrivacyMainActivity;
import com.fenvarel.live.videocall.activities.StartActivity;
import com.fenvarel.live.videocall.activities.new_UsernameDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import config.AdSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyMainActivityTest {

    @Before
    public void setUp() {
        App.showAdsFlag = "false";
        App.showAppOpenFlag = "false";
        App.showInterstitialFlag = "false";
        App.showUpdateFlag = "false";
        App.ratingCode = "";
        AdSettings.setAdCounter(0);
    }

    private PrivacyMainActivity open() {
        return Robolectric.buildActivity(PrivacyMainActivity.class).setup().get();
    }

    /**
     * Ticks the given checkboxes, presses Next and returns the class name of the started activity,
     * or null if nothing started. Ticks stay set on the same activity across calls.
     */
    private String nextFrom(Activity activity, int... ticked) {
        for (int id : ticked) {
            ((CheckBox) activity.findViewById(id)).setChecked(true);
        }
        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void policyPageTermsOnceAndAllThreeBoxesLeadOnByFlag() {
        PrivacyMainActivity privacy = open();
        // The WebView shows the bundled HTML asset.
        assertEquals("file:///android_asset/ppandtu.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.btn_4).performClick();
        assertFalse(terms.isShowing());

        // With two of the three boxes ticked nothing starts, and a toast asks for the rest.
        assertNull(nextFrom(privacy, R.id.chk_1, R.id.chk_2));
        assertEquals("Please Select Checkbox", ShadowToast.getTextOfLatestToast());
        // Ticking the third box completes the set; with the app-open flag off, Next goes to
        // new_UsernameDetailActivity and finishes this screen.
        assertEquals(new_UsernameDetailActivity.class.getName(), nextFrom(privacy, R.id.chk_3));
        assertTrue(privacy.isFinishing());

        App.showAppOpenFlag = "true";
        PrivacyMainActivity second = open();
        // No new dialog appears on the second open, so the terms dialog shows only once.
        assertSame(terms, ShadowDialog.getLatestDialog());
        // With the app-open flag on, Next goes to StartActivity instead and leaves this screen
        // open.
        assertEquals(StartActivity.class.getName(), nextFrom(second, R.id.chk_1, R.id.chk_2, R.id.chk_3));
        assertFalse(second.isFinishing());
    }

    @Test
    public void forcedUpdateOnlyForANewerFetchedVersionAndUpdateFlagDialog() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        App.showInterstitialFlag = "true";
        // A fallbackValue equal to the installed versionCode is expected to add no dialog.
        App.fallbackValue = String.valueOf(version);
        open();
        int shown = ShadowDialog.getShownDialogs().size();
        // One above the installed version adds exactly one dialog and the "please updated" toast.
        App.fallbackValue = String.valueOf(version + 1);
        open();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("please updated", ShadowToast.getTextOfLatestToast());

        App.showInterstitialFlag = "false";
        // With showUpdateFlag on instead, the update dialog's button opens this package's store
        // page as an ACTION_VIEW intent.
        App.showUpdateFlag = "true";
        PrivacyMainActivity privacy = open();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonUpdate).performClick();
        Intent store = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void backTwiceLeaves() {
        PrivacyMainActivity privacy = open();
        privacy.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Once three seconds pass the first press no longer counts, so the second press only arms
        // exit again and the third, right after it, finishes the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(privacy.isFinishing());
        privacy.onBackPressed();
        assertFalse(privacy.isFinishing());
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }
}
