/*
 * Walks StartActivity's buttons in one test with ads off: start, share, rate, the privacy-policy
 * dialog and the exit dialog on back, checking the intent or dialog each one produces.
 */
package com.fenvarel.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AlertDialog;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.videocall.activities.StartActivity;
import com.fenvarel.live.videocall.activities.new_MainAgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import config.AdSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startShareRatePolicyAndExit() {
        App.showAdsFlag = "false";
        AdSettings.setAdCounter(0);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String store = "https://play.google.com/store/apps/details?id=" + start.getPackageName();

        start.findViewById(R.id.btn_start).performClick();
        // With ads off and the counter at 0, Start goes straight to new_MainAgeActivity.
        assertEquals(new_MainAgeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "org.example.share";
        sharer.activityInfo.name = "Share";
        // A fake text/plain ACTION_SEND handler is registered so the share action resolves under
        // Robolectric.
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        start.findViewById(R.id.btn_shareapp).performClick();
        Intent share = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the Play Store page for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        start.findViewById(R.id.btn_rateus).performClick();
        // Rate us opens that same store link.
        assertEquals(store, shadowOf(start).getNextStartedActivity().getDataString());

        start.findViewById(R.id.btn_privacypolicy).performClick();
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog dismisses itself through a posted message, so the looper must be idled
        // before the dialog is hidden.
        shadowOf(getMainLooper()).idle();
        assertFalse(policy.isShowing());

        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnPositive).performClick();
        // Confirming exit starts the home screen and finishes the activity.
        assertTrue(shadowOf(start).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(start.isFinishing());
    }
}
