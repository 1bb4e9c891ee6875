/*
 * Drives SearchActivity under Robolectric against TestBackend, which replies to requests with
 * queued responses. It covers registration on launch, the start button's path through
 * confirmation, search, permission request and call, the ban dialog chosen by Constants.label, and
 * blocking the last peer. setUp resets the static fields in Constants, App and AdSettings, because
 * building a new activity does not clear them and the activity reads them while it starts. The
 * replies are queued before the activity is built, because registration is sent during setup. The
 * helpers tap the start row, confirm the latest AlertDialog and read the class of the next started
 * activity.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.App;
import com.fenvarel.live.TestBackend;
import com.fenvarel.live.videocall.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import config.AdSettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The two permissions the call path requests together; assertArrayEquals compares element by
     * element, so this order must match the order the activity asks in.
     */
    private static final String[] CALL_PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // Queued before the activity is built so the register request it sends on creation gets
        // this reply; the id u1 is what later checks expect in registerModel and in the block
        // request body.
        TestBackend.reply("register", "{\"id\":\"u1\"}");
        TestBackend.reply("block_user", "{\"status\":true}");
        App.adFrequency = "2";
        AdSettings.setAdCounter(0);
        // Cleared so registration, the first-run dialog and the ban label start from a known
        // state; as statics they keep whatever a previous test left in them.
        Constants.registerModel = null;
        Constants.dialogShown = false;
        Constants.label = "";
        Constants.setUserName(app, "Ann");
        // ANDROID_ID is set before launch so the register body can be checked for android_id=aid1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // setup() drives the activity through create, start and resume, so registration has
        // already been sent when the tests begin.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void tapStart() {
        activity.findViewById(R.id.linearStart).performClick();
    }

    /**
     * Presses the positive button of the most recent dialog, which must be an AlertDialog, then
     * drains the main looper so work posted by the click runs before the caller asserts.
     */
    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Consumes the next queued started intent, so each call moves on to the following one; it
     * throws NullPointerException when nothing was started.
     */
    private String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registersConfirmsSearchesAndStartsTheCallOncePermissionsAreGranted() throws Exception {
        // Reads the form-encoded body of the register request that setup triggered.
        String body = TestBackend.take("register").getBody().readUtf8();
        assertTrue(body, body.contains("name=Ann"));
        assertTrue(body, body.contains("android_id=aid1"));
        // The response is handled asynchronously, so the test polls until it has been parsed into
        // registerModel.
        TestBackend.await(() -> Constants.registerModel != null);
        assertEquals("u1", Constants.registerModel.getId());

        tapStart();
        // Confirming the first-run dialog clears the first-run flag and switches to the searching
        // state, with progress and text shown and the start row hidden.
        clickPositive();
        assertFalse(Constants.isFirstRun(activity));
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        assertEquals(View.VISIBLE, activity.searchText.getVisibility());
        assertEquals(View.INVISIBLE, activity.startLayout.getVisibility());

        // Advancing the main looper by 500 ms ends the search delay. The start row comes back, and
        // because camera and microphone are not yet granted, a request with code 111 is made
        // instead of starting the call.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.startLayout.getVisibility());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(CALL_PERMS, request.requestedPermissions);

        shadowOf(app).grantPermissions(CALL_PERMS);
        // Delivering a granted result for code 111 is what lets the activity start
        // LiveVideoCallActivity.
        activity.onRequestPermissionsResult(111, CALL_PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LiveVideoCallActivity.class.getName(), startedActivity());
    }

    @Test
    public void banLabelShowsBannedDialogWhoseExitFinishes() {
        // With first run already done and both permissions held, tapping start goes through the
        // 500 ms search straight to the call, without the confirmation dialog or a permission
        // request.
        Constants.setFirstRun(activity, false);
        shadowOf(app).grantPermissions(CALL_PERMS);
        Constants.dialogShown = true;
        // The label user_block still lets the call start, so this value is not treated as a ban.
        Constants.label = "user_block";
        tapStart();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(LiveVideoCallActivity.class.getName(), startedActivity());

        // A different label stops the call and appears word for word as the dialog message; the
        // dialog's positive button finishes the activity.
        Constants.label = "Banned for spam";
        tapStart();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Banned for spam", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickPositive();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockRecentUserSendsOwnIdAndLastPeer() throws Exception {
        TestBackend.await(() -> Constants.registerModel != null);
        Constants.message = "peer9";
        // The report row asks for confirmation first; after that, the report dialog's btn_3 sends
        // the block request and dismisses the dialog.
        activity.findViewById(R.id.linearreportrecent).performClick();
        clickPositive();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_3).performClick();
        assertFalse(report.isShowing());
        // The body pairs the registered id u1 with Constants.message, the peer being blocked.
        assertEquals("user_id=u1&block_user_id=peer9", TestBackend.take("block_user").getBody().readUtf8());
        TestBackend.await(() -> "Blocked Recent user Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // A reply with status false is reported with the failure toast.
        TestBackend.reply("block_user", "{\"status\":false}");
        activity.blockRecentUser();
        TestBackend.take("block_user");
        TestBackend.await(() -> "Blocked Recent user onFailure".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // With no registerModel, the failure toast is already shown when blockRecentUser returns,
        // so no await is needed before the assertion.
        Constants.registerModel = null;
        activity.blockRecentUser();
        assertEquals("Blocked Recent user onFailure", ShadowToast.getTextOfLatestToast());
    }
}
