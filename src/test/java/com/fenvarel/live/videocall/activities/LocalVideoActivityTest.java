/*
 * Tests LocalVideoActivity, which plays the video_link as if it were a call. Setup registers a
 * front and a back camera with Robolectric so CameraView can open, loads the emoji asset names,
 * and builds the activity with the demo link. The tests cover playback, the opponent name and
 * timer, the mic icon, camera switching, floating emojis, disconnect, and the block and report
 * flow.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.View;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.TestBackend;
import com.fenvarel.live.videocall.utils.Constants;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's content provider, which Robolectric does not create by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera ids 0 and 1 get matching facings and a low-quality camcorder profile, so
        // CameraView finds two cameras to open and switch between.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
            ShadowCamcorderProfile.addProfile(facing, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                    0, CamcorderProfile.QUALITY_LOW, 0, 0, 0, 30, 640, 480, 0, 0, 0, 1));
        }
        // The emoji picker lists the names in the emojis asset folder.
        Constants.stringList = new ArrayList<>(Arrays.asList(app.getAssets().list("emojis")));
        Intent intent = new Intent(app, LocalVideoActivity.class).putExtra("video_link", "file:///demo.mp4");
        activity = Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheDemoAsACallAndCloses() throws Exception {
        ShadowVideoView video = shadowOf(activity.videoView);
        // The link from the intent goes straight to the VideoView, which is started at once.
        assertEquals("file:///demo.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        String name = activity.txtNameOfOpponent.getText().toString();
        assertFalse(name.isEmpty());
        // The opponent name is not empty, and its first character is shown as the initial.
        assertEquals(name.substring(0, 1), activity.txtNameFirstLetter.getText().toString());
        TestBackend.await(() -> activity.txtCallDuration.getText().toString().equals("00:00:02"));
        assertEquals("01:02:05", activity.formatDuration(3725));

        activity.imgMic.performClick();
        assertEquals(R.drawable.ic_mic_mute, shadowOf(activity.imgMic.getDrawable()).getCreatedFromResId());
        activity.imgMic.performClick();
        assertEquals(R.drawable.ic_mic_unmute, shadowOf(activity.imgMic.getDrawable()).getCreatedFromResId());

        CameraView camera = activity.findViewById(R.id.camera);
        // Switching before the camera opens might not change facing, so the test waits for it to
        // open.
        TestBackend.await(camera::isOpened);
        Facing facing = camera.getFacing();
        activity.imgCameraSwitch.performClick();
        assertNotEquals(facing, camera.getFacing());

        AtomicInteger floated = LiveVideoCallActivityTest.countFloatingEmojis(activity.findViewById(R.id.animation_holder));
        activity.imgLike.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Picking an emoji floats 5 views and hides the picker, with no peer involved.
        activity.recylerViewSelectEmoji.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.recylerViewSelectEmoji.getVisibility());
        assertEquals(5, floated.get());

        activity.imgDisconnectCall.performClick();
        // Disconnect stops playback and finishes the activity.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blockReportClosesTheCall() {
        activity.imgBannerUser.performClick();
        SearchActivityTest.clickPositive();
        // btn_4 in the report dialog finishes the activity, with no TestBackend reply set and no
        // request waited for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_4).performClick();
        assertTrue(activity.isFinishing());
    }
}
