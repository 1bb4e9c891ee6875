/*
 * Walks the permission onboarding chain: sound, camera, microphone, then the go-to-app screen,
 * passing each screen's outgoing intent into the next launch. assertRequested checks the recorded
 * permission request and consumes the request intent that Robolectric records as a started
 * activity, so the following assertNext sees the screen's own navigation. imageOf reads the
 * drawable resource an ImageView was built from, to check the done and pressed icons after a
 * grant. The second test times the note's blink against the wall clock and checks that it stops
 * after back.
 */
package com.fenvarel.live.videocall.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.TestBackend;
import com.fenvarel.live.videocall.activities.ScreenTestBase;
import com.fenvarel.live.videocall.activities.Setting_And_GoToAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest extends ScreenTestBase {

    private static void assertRequested(android.app.Activity activity, String permission, int code) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertEquals(code, request.requestCode);
        // Consuming the permission-request intent here keeps it from being mistaken for the next
        // navigation.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());
    }

    private static int imageOf(android.app.Activity activity, int id) {
        // Gives the resource id the drawable was created from, so icons can be compared by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundCameraAndMicrophoneScreensLeadToSettingAndGoToApp() {
        PermissionActivity sound = launch(PermissionActivity.class);
        click(sound, R.id.btn_sound);
        // The sound screen's continue moves on even though the request was never answered.
        assertRequested(sound, Manifest.permission.MODIFY_AUDIO_SETTINGS, 25);
        click(sound, R.id.btn_continue);
        Intent next = assertNext(sound, CameraPermissionActivity.class);

        CameraPermissionActivity camera = launch(CameraPermissionActivity.class, next);
        // The camera screen's continue is gated: without the permission it shows a toast and
        // starts nothing.
        click(camera, R.id.btn_continue);
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertNull(next(camera));
        click(camera, R.id.btn_camera);
        assertRequested(camera, Manifest.permission.CAMERA, 24);
        // Granting on the shadow first makes the activity's own permission check agree with the
        // result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(24, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(R.drawable.ic_camera_per_done, imageOf(camera, R.id.btn_camera));
        assertEquals(R.drawable.ic_continue_permission_press, imageOf(camera, R.id.btn_continue));
        click(camera, R.id.btn_continue);
        next = assertNext(camera, MicrophonePermissionActivity.class);

        MicrophonePermissionActivity microphone = launch(MicrophonePermissionActivity.class, next);
        click(microphone, R.id.btn_microphone);
        assertRequested(microphone, Manifest.permission.RECORD_AUDIO, 26);
        // A denial only shows a toast; a later grant with the same code 26 switches the icon to
        // its done image.
        microphone.onRequestPermissionsResult(26, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        microphone.onRequestPermissionsResult(26, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(R.drawable.ic_microphone_per_done, imageOf(microphone, R.id.btn_microphone));
        click(microphone, R.id.btn_continue);
        assertNext(microphone, Setting_And_GoToAppActivity.class);
    }

    @Test
    public void noteBlinksEveryHalfSecondUntilTheScreenIsLeft() throws Exception {
        // Taken before launch, so the first toggle is timed from when the screen opens.
        long start = System.currentTimeMillis();
        CameraPermissionActivity camera = launch(CameraPermissionActivity.class);
        View note = camera.findViewById(R.id.img_notes);
        assertEquals(View.VISIBLE, note.getVisibility());
        TestBackend.await(() -> note.getVisibility() == View.INVISIBLE);
        long firstToggle = System.currentTimeMillis();
        // The first toggle must come at least 500 ms after launch, and the next at least 450 ms
        // after that.
        assertTrue(firstToggle - start >= 500);
        TestBackend.await(() -> note.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - firstToggle >= 450);

        camera.onBackPressed();
        // After back, the looper is idled repeatedly for 700 ms, longer than one 500 ms period,
        // and the visibility must never change from its value on leaving.
        int left = note.getVisibility();
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, note.getVisibility());
        }
    }
}
