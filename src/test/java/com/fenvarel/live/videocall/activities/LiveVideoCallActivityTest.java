/*
 * Drives LiveVideoCallActivity against TestBackend, with the test itself acting as the second
 * member of room r1 over its own WebSocket. Each test first sets the call_config reply, because
 * building the activity fetches it at once. connect then takes the offer and candidate that the
 * activity sends and answers them, and the activity shows the peer once Constants.message holds
 * the peer's id. After that the tests check the timer, mic, emojis, blur, blocking, camera and
 * disconnect countdowns, the ban dialog, and the retry that ends in the demo video.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amipaappsstudio.videochat.videocall.talk.R;
import com.fenvarel.live.TestBackend;
import com.fenvarel.live.videocall.retromodel.RegisterModel;
import com.fenvarel.live.videocall.utils.Constants;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.Camera1Enumerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoCallActivityTest {

    /**
     * A successful config for room r1 and user me1 with no STUN servers; video_status 0 keeps it
     * from turning into the demo-video path of the last test.
     */
    private static final String CALL = "{\"status\":true,\"room_id\":\"r1\",\"user_id\":\"me1\",\"stun_server\":[],\"video_status\":0}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<JSONObject> peerFrames = new LinkedBlockingQueue<>();
    private WebSocket peer;
    private LiveVideoCallActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Constants.registerModel = new Gson().fromJson("{\"id\":\"me1\"}", RegisterModel.class);
        Constants.setUserName(app, "Ann");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        Constants.mode = 0;
        Constants.stringList = new ArrayList<>(Arrays.asList(app.getAssets().list("emojis")));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // A normal close makes the backend's onClosing run leave, so the room is emptied for the
        // next test's reset.
        if (peer != null) {
            peer.close(1000, null);
        }
    }

    private void open(String callConfig) {
        // Must come before buildActivity, because setup triggers the call_config request.
        TestBackend.reply("call_config", callConfig);
        activity = Robolectric.buildActivity(LiveVideoCallActivity.class).setup().get();
    }

    /**
     * Frames of other types, such as peer_joined, are consumed and dropped while waiting for the
     * wanted one.
     */
    private JSONObject peerGets(String type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            JSONObject frame = peerFrames.poll(20, TimeUnit.MILLISECONDS);
            if (frame != null && frame.getString("type").equals(type)) {
                return frame;
            }
        }
        throw new AssertionError("peer got no " + type);
    }

    /** Waits while time runs on, as the call may first show an interstitial for 2 s. */
    private void awaitFinishing() throws InterruptedException {
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return activity.isFinishing();
        });
    }

    /** Counts the emoji views FloatingAnimation adds to the holder (it removes each when its animation ends). */
    static AtomicInteger countFloatingEmojis(ViewGroup holder) {
        AtomicInteger added = new AtomicInteger();
        holder.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.incrementAndGet();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return added;
    }

    /** The test plays the other member of room r1 and answers the activity's offer. */
    private void connect() throws Exception {
        peer = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getenv("SOCKET_URL")).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        try {
                            peerFrames.add(new JSONObject(text));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
        // The test joins first, so it is told 0 peers, and the activity's later join gives it
        // peer_joined and then the activity's frames.
        peer.send("{\"type\":\"join\",\"room\":\"r1\"}");
        assertEquals(0, peerGets("joined").getInt("peers"));
        open(CALL);
        assertFalse(peerGets("offer").getString("sdp").isEmpty());
        JSONObject candidate = peerGets("candidate");
        // The candidate frame carries the caller's name and id under the keys nikename and
        // user_id.
        assertEquals("Ann", candidate.getString("nikename"));
        assertEquals("me1", candidate.getString("user_id"));
        peer.send("{\"type\":\"answer\",\"sdp\":\"v=0\"}");
        peer.send("{\"type\":\"candidate\",\"id\":\"0\",\"label\":0,\"candidate\":\"candidate:9\",\"nikename\":\"zoe\",\"user_id\":\"p7\"}");
        // The peer's candidate names it zoe with id p7, and the activity stores that id in
        // Constants.message once it handles the frame.
        TestBackend.await(() -> "p7".equals(Constants.message));
    }

    @Test
    public void callConnectsThroughTheRelayWithTimerMicEmojisBlurAndBlock() throws Exception {
        connect();
        String body = TestBackend.take("call_config").getBody().readUtf8();
        // The config request is form-encoded from registerModel's id, the ANDROID_ID and the
        // stored name.
        assertEquals("user_id=me1&android_id=aid1&name=Ann", body);
        // The letter shown is Z from zoe, upper-cased.
        assertEquals("Z", activity.nameFirstLetterText.getText().toString());
        assertEquals("zoe", activity.opponentNameText.getText().toString());
        assertEquals(1, activity.peerConnection.remoteCandidates.size());
        assertEquals(View.GONE, activity.waitingMessageLayout.getVisibility());
        assertEquals(View.GONE, activity.centerProgressLayout.getVisibility());
        TestBackend.await(() -> activity.callDurationText.getText().toString().equals("00:00:02"));
        // 3725 s is 1 h, 2 min (120 s) and 5 s, so the result is zero-padded as 01:02:05.
        assertEquals("01:02:05", activity.formatDuration(3725));

        assertNotNull(activity.visionRenderer);
        // With mode 0, the blur container is shown over the remote video and the remote renderer
        // is kept invisible.
        assertEquals(View.VISIBLE, activity.blurContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.remoteRenderer.getVisibility());

        activity.micButton.performClick();
        assertFalse(activity.audioTrack.enabled());
        assertEquals(R.drawable.ic_mic_mute, shadowOf(activity.micButton.getDrawable()).getCreatedFromResId());
        activity.micButton.performClick();
        assertTrue(activity.audioTrack.enabled());

        AtomicInteger floated = countFloatingEmojis(activity.findViewById(R.id.animation_holder));
        // An emoji frame from the peer with emoji_count 2 floats two views on this side.
        peer.send("{\"type\":\"emoji\",\"emoji_name\":\"emoji_2.png\",\"emoji_count\":2,\"room\":\"r1\"}");
        TestBackend.await(() -> floated.get() == 2);
        activity.likeButton.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        activity.emojiRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        JSONObject emoji = peerGets("emoji");
        assertEquals(Constants.stringList.get(0), emoji.getString("emoji_name"));
        // Choosing an emoji sends a count of 5 for room r1 and also floats 5 views locally, so the
        // total is 2 + 5 = 7.
        assertEquals(5, emoji.getInt("emoji_count"));
        assertEquals("r1", emoji.getString("room"));
        assertEquals(View.GONE, activity.emojiRecycler.getVisibility());
        assertEquals(7, floated.get());

        // The block reply is set before the click, so the backend answers the request instead of
        // returning 404.
        TestBackend.reply("block_user", "{\"status\":true}");
        activity.bannerUserImage.performClick();
        SearchActivityTest.clickPositive();
        // After confirming, btn_2 in the second dialog sends block_user for p7 and then closes the
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        assertEquals("user_id=me1&block_user_id=p7", TestBackend.take("block_user").getBody().readUtf8());
        awaitFinishing();
    }

    @Test
    public void cameraSwitchAndDisconnectWaitForTheirCountdowns() throws Exception {
        connect();
        int toasts = ShadowToast.shownToastCount();
        activity.cameraSwitchButton.performClick();
        activity.disconnectButton.performClick();
        // Both buttons are refused within the countdown, each with a toast; neither the call nor
        // the camera changes.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have to wait"));
        assertFalse(activity.isFinishing());
        assertEquals(0, ((Camera1Enumerator.Camera1Capturer) activity.videoCapturer).switches);

        // Ten seconds of looper time end both countdowns.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        activity.cameraSwitchButton.performClick();
        // A camera switch tells the peer, with cameraFlag false, and the local view stops
        // mirroring.
        assertFalse(peerGets("camera").getBoolean("cameraFlag"));
        assertEquals(1, ((Camera1Enumerator.Camera1Capturer) activity.videoCapturer).switches);
        assertFalse(activity.localRenderer.mirror);

        // The capturer is kept before disconnecting, so its disposal can be checked after the
        // activity lets go of it.
        Camera1Enumerator.Camera1Capturer camera = (Camera1Enumerator.Camera1Capturer) activity.videoCapturer;
        activity.disconnectButton.performClick();
        // The backend sends peer_left once the activity's socket leaves the room.
        peerGets("peer_left");
        awaitFinishing();
        assertTrue(camera.disposed);
    }

    @Test
    public void banDialogAndUserBlockRetryThenDemoVideo() throws Exception {
        // A refusal with block_message shows that text in a dialog and sets dialogShown and label;
        // confirming finishes the activity.
        open("{\"status\":false,\"block_message\":\"Banned for spam\"}");
        TestBackend.take("call_config");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Constants.dialogShown);
        assertEquals("Banned for spam", Constants.label);
        assertEquals("Banned for spam", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        SearchActivityTest.clickPositive();
        assertTrue(activity.isFinishing());

        // A refusal without a message retries; the reply is replaced before that retry comes.
        open("{\"status\":false}");
        TestBackend.take("call_config");
        TestBackend.reply("call_config", "{\"status\":true,\"video_status\":1,\"demo_video\":\"file:///demo.mp4\"}");
        // For 500 ms of wall time the looper only runs due tasks and no request arrives, so the
        // retry waits on looper time and not on wall time.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            assertNull(TestBackend.requests.poll(20, TimeUnit.MILLISECONDS));
        }
        // One second of looper time lets the delayed retry run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestBackend.take("call_config");
        TestBackend.await(() -> activity.isFinishing());
        assertFalse(Constants.dialogShown);
        Intent demo = shadowOf(activity).getNextStartedActivity();
        // video_status 1 in the retry's reply sends the user to LocalVideoActivity with the demo
        // link, and dialogShown is cleared.
        assertEquals(LocalVideoActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("file:///demo.mp4", demo.getStringExtra("video_link"));
    }
}
