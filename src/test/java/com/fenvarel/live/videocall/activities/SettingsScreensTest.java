/*
 * Checks navigation from the settings screens using ScreenTestBase's launch, click, next and
 * assertNext helpers. It covers the go-to-app screen, the settings rows (video settings, share,
 * rate, more apps, privacy policy) and the video settings preferences. The share check first runs
 * with no app able to handle the intents. It then registers one handler for ACTION_SEND text and
 * ACTION_VIEW https so the same clicks succeed, and finally removes the active network to check
 * the offline path. The last test writes preferences directly and relies on the open screen to
 * clamp the bitrate and on a list click to toggle face detection.
 */
package com.fenvarel.live.videocall.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amipaappsstudio.videochat.videocall.talk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ScreenTestBase {

    @Test
    public void goToAppOpensUsernameAndSettingsReplacesTheScreen() {
        Setting_And_GoToAppActivity screen = launch(Setting_And_GoToAppActivity.class);
        click(screen, R.id.btn_goto);
        assertNext(screen, new_UsernameDetailActivity.class);
        // Opening the username screen keeps this one alive, while opening settings finishes it.
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_app_setting);
        assertNext(screen, SettingActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirTargets() throws Exception {
        // Expected store link built from the test app's package name; share, rate and more apps
        // all carry it.
        String storeLink = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.textVideoSettings);
        assertNext(settings, VideoSettingsActivity.class);

        click(settings, R.id.textShareApp);
        // With no activity resolving ACTION_SEND, the screen shows a toast and starts nothing.
        assertEquals(app.getString(R.string.noapp_available), ShadowToast.getTextOfLatestToast());
        assertNull(next(settings));
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // One component registered for plain-text sends and https views, which is enough for the
        // share, rate and more-apps intents to resolve.
        ComponentName handler = new ComponentName("org.example.viewer", "org.example.viewer.Main");
        packages.addActivityIfNotPresent(handler);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(handler, send);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        packages.addIntentFilterForActivity(handler, view);

        click(settings, R.id.textShareApp);
        Intent share = next(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // endsWith is used because the shared text has a prefix in front of the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));
        click(settings, R.id.textRateUs);
        // Rate and more apps both open the same store link as their data.
        assertEquals(storeLink, next(settings).getDataString());
        click(settings, R.id.textMoreApps);
        assertEquals(storeLink, next(settings).getDataString());
        click(settings, R.id.textPrivacyPolicy);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("Privacy Policy",
                ((TextView) privacy.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // A null active network makes the rate row show a connection toast instead of starting an
        // intent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(settings, R.id.textRateUs);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(next(settings));
    }

    @Test
    public void bitrateIsKeptInRangeAndFaceDetectIsPersisted() {
        // The screen must be open for the writes below to be acted on.
        VideoSettingsActivity screen = launch(VideoSettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String key = app.getString(R.string.pref_startbitratevalue_key);

        // 2000 is kept unchanged with no toast, while 2001 is replaced by 1000 and a max-value
        // toast is shown, so 2000 is the largest value accepted.
        prefs.edit().putInt(key, 2000).apply();
        assertEquals(2000, prefs.getInt(key, 0));
        assertNull(ShadowToast.getTextOfLatestToast());
        prefs.edit().putInt(key, 2001).apply();
        assertEquals(1000, prefs.getInt(key, 0));
        assertEquals(app.getString(R.string.max_value), ShadowToast.getTextOfLatestToast());

        ListView list = screen.findViewById(android.R.id.list);
        // Finds the adapter position of the isFaceDetect preference by key rather than assuming
        // list order; if the key were absent the loop would run past the end.
        int position = 0;
        while (!"isFaceDetect".equals(((android.preference.Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        // Face detection starts on, and one item click turns it off and stores false.
        assertTrue(prefs.getBoolean("isFaceDetect", false));
        list.performItemClick(list.getChildAt(position), position, position);
        assertFalse(prefs.getBoolean("isFaceDetect", true));
    }
}
