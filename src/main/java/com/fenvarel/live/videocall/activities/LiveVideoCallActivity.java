/*
 * Runs one side of a two-party video call. It asks the server for call settings, gets camera and
 * microphone permission, and builds the WebRTC factory, camera capturer and local tracks in
 * initWebRtc. When CallSession reports both sides ready, it creates the peer connection, and
 * offers, answers and ICE candidates then pass through the CallSession.Listener callbacks. Remote
 * video is fanned out to proxy sinks that can be retargeted or cleared, and optionally to a
 * VisionRenderer whose face counts switch a blurred overlay on or off. Timers drive a
 * pre-connection countdown, the call clock and the delays before hang-up and camera switching are
 * allowed, and every exit path ends in finishCall, which releases media and finishes the activity.
 */
package com.fenvarel.live.videocall.activities;

import a2.AudioRouter;
import a2.CallSession;
import a2.PeerConnectionObserverAdapter;
import a2.SdpObserverAdapter;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.RenderScript;

import api.ApiClient;
import api.ApiService;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.blur.BlurProcessor;
import com.fenvarel.live.videocall.blur.FaceDetectionProcessor;
import com.fenvarel.live.videocall.blur.RendererStatic;
import com.fenvarel.live.videocall.blur.VisionRenderer;
import com.fenvarel.live.videocall.retromodel.StunServerModel;
import com.fenvarel.live.videocall.retromodel.VideoCallUserModel;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.squareup.picasso.Picasso;

import j3.SpinnerDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import ads.AdInitializer;
import ads.BannerAdHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import emoji.Direction;
import emoji.EmojiAdapter;
import emoji.FloatingAnimation;

public class LiveVideoCallActivity extends AppCompatActivity implements View.OnClickListener, CallSession.Listener, FaceDetectionProcessor.FaceDetectionEvents, BlurProcessor.BlurImageEvents {

    RelativeLayout topContainer, bottomContainer;
    SurfaceViewRenderer remoteRenderer, localRenderer;
    LinearLayout centerProgressLayout, nativeAdsContainer;
    ProgressBar loadingProgress;
    TextView opponentNameText, callDurationText, nameFirstLetterText;
    public ImageView blurImageView;
    ImageView disconnectButton,bannerUserImage, micButton, cameraSwitchButton, likeButton;
    /**
     * Signalling channel for this call; it is created in onCreate before fetchCallConfig so the
     * config callback can store the room id on it, and its ready, remoteReady and localStarted
     * flags decide when startCallIfReady may build the connection.
     */
    CallSession callSession;
    boolean micEnabled = true;
    RecyclerView emojiRecycler;
    EmojiAdapter emojiAdapter;
    int emojiIndex;

    BannerAdHelper bannerAdHelper;

    boolean mediaStarted = false;
    final int initialState = 1;
    private AudioRouter audioManager;

    // Call timer variables
    Timer callTimer;
    /**
     * Created while the activity is constructed on the main thread, so the call-clock runnables
     * posted from the Timer thread touch callDurationText on the UI thread.
     */
    final Handler callTimerHandler = new Handler();
    TimerTask callTimerTask;
    /**
     * Seconds shown by the call clock; startAudioManager resets it to zero, and each tick
     * increments it before formatting.
     */
    long callDurationSeconds = 0;

    // Local peer and media fields
    PeerConnectionFactory peerConnectionFactory;
    MediaConstraints audioConstraints;
    MediaConstraints videoConstraints;
    MediaConstraints offerConstraints;
    VideoSource videoSource;
    VideoCapturer videoCapturer;
    VideoTrack videoTrack;
    AudioSource audioSource;
    AudioTrack audioTrack;
    PeerConnection peerConnection;
    /**
     * Set only when the user presses the enabled hang-up button; finishCall then skips its toast,
     * and onDestroy skips a second finishCall.
     */
    boolean callerDisconnected = false;
    boolean frontCamera = true;

    // Surface texture and rendering
    EglBase eglBase;
    public VisionRenderer visionRenderer;
    SurfaceTextureHelper surfaceTextureHelper;

    // Static STUN/TURN list shared across calls
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    // UI state flags
    boolean controlsVisible = true;
    RelativeLayout waitingMessageLayout;
    /**
     * Bound to the main looper like callTimerHandler, so the waiting countdown updates its
     * TextView and may call finishCall on the UI thread.
     */
    final Handler waitingHandler = new Handler();
    TimerTask waitingTimerTask;
    /**
     * Seconds left on the waiting screen, seeded by startWaitingTimer from Constants.randomInt(20,
     * 30) and decremented once per second.
     */
    long waitingCountdown;
    Timer waitingTimer;
    TextView waitingTimeCounter;
    LinearLayout adsContainer;
    /**
     * Becomes true only when the ten-second countdown started in startCallIfReady finishes; until
     * then, the camera button only shows a toast.
     */
    boolean cameraSwitchEnabled = false;
    /**
     * Seconds left before camera switching is allowed, written on each countdown tick and read by
     * the toast; it stays 0 until the first tick.
     */
    public static int switchCameraWaitSeconds ;
    /**
     * Gates the hang-up button; onCreate starts a six-second wait and onRemoteAnswer starts
     * another five-second wait, and either one finishing sets it true.
     */
    boolean disconnectEnabled = false;
    /**
     * Seconds left before hang-up is allowed, shared by both disconnect countdowns and shown in
     * the hang-up toast.
     */
    public static int disconnectWaitSeconds ;

    int videoCount;



    // Blur-mode fields
    public AtomicBoolean blurReady = new AtomicBoolean(true);
    /**
     * Together with blurReady, records whether blurred output is currently requested; it starts
     * true, so the first result with a face switches to the clear view, while a first result
     * without a face changes nothing.
     */
    public AtomicBoolean faceDetected = new AtomicBoolean(true);
    public boolean noFaceSeen = false;
    public RelativeLayout blurContainer = null;



    public boolean faceDetectEnabled = false;

    // VideoSinks
    private final List<VideoSink> videoSinks = new ArrayList<>();
    /**
     * Retargetable sink for local video; swapRenderers points it at one of the two renderers and
     * the release paths set it to null so frames are dropped.
     */
    private final VideoSinkProxy localSinkProxy = new VideoSinkProxy();
    /**
     * Added first to videoSinks, so it receives the remote track in addSinksToTrack; its target
     * decides which on-screen renderer shows the remote video.
     */
    private final VideoSinkProxy remoteSinkProxy = new VideoSinkProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen without a title bar; requestWindowFeature has to come before setContentView
        // or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);



        try {
            // The RendererStatic holder and its RenderScript context are created once per process
            // and then reused by later calls; a failure is only logged, so the screen still opens.
            if (RendererStatic.rendererStatic == null){
                RendererStatic.rendererStatic = new RendererStatic();
                RendererStatic.renderScript = RenderScript.create(getApplicationContext());

            }

        }catch (Exception ex){
            ex.printStackTrace();
        }


        setContentView(R.layout.videocall_activity);


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Face-detection blurring is on unless the "isFaceDetect" preference is stored as false;
        // this flag decides whether setupRenderers adds a VisionRenderer at all.
        faceDetectEnabled = pref.getBoolean("isFaceDetect", true);




        this.blurImageView = (ImageView) findViewById(R.id.blur_image_view);
        this.blurContainer = (RelativeLayout) findViewById(R.id.blur_view);
        // The blur image stays hidden until onBlurImageReady delivers the first blurred bitmap.
        this.blurImageView.setVisibility(View.INVISIBLE);
        // Views must be bound before the listeners are attached and before showProgress and
        // showWaitingMessage use them.
        bindViews();
        setClickListeners();

        showProgress();
        callSession = new CallSession();
        // Starts the random 20–30 second waiting countdown, which ends the call through finishCall
        // if no peer connects in time.
        showWaitingMessage();

        try {
            // The call setup continues asynchronously in the response callback: permissions, then
            // initWebRtc. Only errors thrown while the request is being enqueued are caught here.
            fetchCallConfig();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if (!disconnectEnabled){
            startDisconnectWait();
        }



        // Initialises the IronSource SDK and preloads an interstitial, so that endCall can show it
        // when the call ends.
        IronSource.init(this, App.rewardedAdUnitId);

        // loading interstitial ad
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }

        AdInitializer adInitializer = new AdInitializer(this);
        adInitializer.initialize();

        nativeAdsContainer =  (LinearLayout) findViewById(R.id.linearAdsNative);
        bannerAdHelper = new BannerAdHelper(this,nativeAdsContainer,null);
        bannerAdHelper.loadAd();


    }

    private void setupRenderers() {
        // videoSinks lists every sink that will receive the remote track; the proxy goes in first
        // and the optional file recorder and VisionRenderer follow.
        videoSinks.add(remoteSinkProxy);
        // One shared EGL context is used by both renderers, the capture texture helper and the
        // hardware codec factories created in initWebRtc, so it has to exist before initWebRtc
        // continues.
        eglBase = EglBase.create();
        localRenderer.init(eglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        // Keeps the local preview drawn above the remote surface when both overlap.
        localRenderer.setZOrderMediaOverlay(true);
        localRenderer.setEnableHardwareScaler(true);
        localRenderer.setEnableHardwareScaler(false);

        // When the launching intent carries this package-scoped extra, the remote video is also
        // written to that path; a failure to open the file is rethrown unchecked and stops the
        // activity.
        String saveRemoteVideoToFile =
                getIntent().getStringExtra(getPackageName() + ".SAVE_REMOTE_VIDEO_TO_FILE");
        if (saveRemoteVideoToFile != null) {
            try {
                VideoFileRenderer videoFileRenderer =
                        new VideoFileRenderer(saveRemoteVideoToFile, 0, 0, eglBase.getEglBaseContext());
                videoSinks.add(videoFileRenderer);
            } catch (IOException e) {
                throw new RuntimeException(
                        "Failed to open video file for output: " + saveRemoteVideoToFile, e);
            }
        }

        // Face-detection frames come from the remote track: the VisionRenderer receives the
        // activity twice, which implements both FaceDetectionEvents and BlurImageEvents, and then
        // reports to onSuccess and onBlurImageReady.
        if (faceDetectEnabled){
            visionRenderer = new VisionRenderer(
                    eglBase.getEglBaseContext(),
                    LiveVideoCallActivity.this,
                    1L,
                    LiveVideoCallActivity.this,
                    0L,
                    getApplicationContext()
            );
            videoSinks.add(visionRenderer);
        }
    }


    private void bindViews() {
        remoteRenderer = findViewById(R.id.remote_gl_surface_view);
        localRenderer = findViewById(R.id.local_gl_surface_view);
        centerProgressLayout = findViewById(R.id.relProgressCenter);
        loadingProgress = findViewById(R.id.videoCallProgress);

        SpinnerDrawable spinnerDrawable = new SpinnerDrawable();
        loadingProgress.setIndeterminateDrawable(spinnerDrawable);

        opponentNameText = findViewById(R.id.txtNameOfOpponent);
        opponentNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        callDurationText = findViewById(R.id.txtCallDuration);
        nameFirstLetterText = findViewById(R.id.txtNameFirstLetter);
        bottomContainer = findViewById(R.id.relBottomContainer);
        topContainer = findViewById(R.id.relTopContainer);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        bannerUserImage = findViewById(R.id.imgBannerUser);
        micButton = findViewById(R.id.imgMic);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);
        emojiRecycler = findViewById(R.id.recylerViewSelectEmoji);
        // Horizontal list in reverse layout, so the first emoji in Constants.stringList sits at
        // the right end.
        emojiRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        emojiAdapter = new EmojiAdapter(this, Constants.stringList);
        emojiRecycler.setAdapter(emojiAdapter);
        waitingMessageLayout = findViewById(R.id.relWaitingMessage);
        adsContainer =  (LinearLayout) findViewById(R.id.linearAdsNative);
        waitingTimeCounter = (TextView) findViewById(R.id.txtWaitingTimeCounter);

    }


    /**
     * Attaches every sink collected in setupRenderers to the given track. Any exception stops the
     * loop and is only logged, so sinks after the failing one receive nothing.
     */
    private void addSinksToTrack(VideoTrack videoTrack) {
        try {
            for (VideoSink sink : videoSinks) {
                videoTrack.addSink(sink);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void handleRemoteOffer(JSONObject data) {
        // A remote offer also counts as remote readiness; onReadyToStart posts startCallIfReady,
        // so that runs after this method returns.
        if (!callSession.remoteReady && !callSession.localStarted) {
            onReadyToStart();
        }
        try {
            // The answer is created only when a peer connection already exists; otherwise the
            // offer is ignored here.
            if (peerConnection != null) {
                peerConnection.setRemoteDescription(new SdpObserverAdapter("localSetRemote"), new SessionDescription(SessionDescription.Type.OFFER, data.getString("sdp")));
                createAnswer();
                applyLocalViewLayout(true);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startCallIfReady() {
        // Three conditions must all hold: the call has not started yet, initWebRtc has produced a
        // video track, and CallSession reports ready. Because of localStarted, repeated calls from
        // onReadyToStart build at most one connection.
        if (!callSession.localStarted && videoTrack != null && callSession.ready) {
            createPeerConnection();

            cameraSwitchButton.setVisibility(View.VISIBLE);
            startSwitchCameraCountdown();
            callSession.localStarted = true;
            // Only the side that already sees the remote peer as ready sends the offer; the other
            // side answers in handleRemoteOffer.
            if (callSession.remoteReady) createOffer();
        }
    }

    private void updateLocalLayout(boolean inCall) {
        if (localRenderer != null) {
            // Assumes the renderer's parent is a FrameLayout; any other parent type makes this
            // cast throw ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localRenderer.getLayoutParams();
            if (inCall) {
                // In a call, the preview shrinks to 100×150 dp at the end edge. For example, with
                // xdpi 320, dpToPx gives 200×300 px; the 10 margins are raw pixels, not dp.
                int heightPx = dpToPx(150);
                int widthPx = dpToPx(100);
                params.height = heightPx;
                params.width = widthPx;
                params.setMargins(10, 10, 10, 10);
                params.gravity = Gravity.END;
            } else {
                // Outside a call, fresh match-parent params replace the old ones, which also drops
                // the earlier margins and gravity.
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            localRenderer.setLayoutParams(params);
        }
    }

    private void setClickListeners() {
        remoteRenderer.setOnClickListener(this);
        localRenderer.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        bannerUserImage.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to endCall, without the disconnect delay that the hang-up button
        // enforces.
        endCall();
    }

    /**
     * With false, local frames go to the small local view and remote frames go to the large remote
     * view; true swaps the targets. Mirroring follows whichever view shows the local camera.
     */
    private void swapRenderers(boolean showLocalFullscreen) {
        localSinkProxy.setTarget(showLocalFullscreen ? remoteRenderer : localRenderer);
        remoteSinkProxy.setTarget(showLocalFullscreen ? localRenderer : remoteRenderer);

        // With face detection on, the remote view starts hidden behind the blur container until
        // onSuccess reports a face and reveals it.
        if (!showLocalFullscreen && faceDetectEnabled) {
            if (remoteRenderer != null) remoteRenderer.setVisibility(View.INVISIBLE);
            blurContainer.setVisibility(View.VISIBLE);
        }

        if (remoteRenderer != null) remoteRenderer.setMirror(showLocalFullscreen);
        if (localRenderer != null) localRenderer.setMirror(!showLocalFullscreen);
    }


    /**
     * Stops timers, detaches the proxies and closes the connection, renderers, capture, audio
     * routing and VisionRenderer, but leaves the capturer, sources and factory alive. finishCall
     * disposes those later, and its null checks skip what was already cleared here.
     */
    private void releaseCall() {
        try {
            stopCallTimers();
            stopWaitingTimer();
            remoteSinkProxy.setTarget(null);
            localSinkProxy.setTarget(null);

            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            callSession.close();

            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }
            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            if (visionRenderer != null) {
                visionRenderer.release();
                visionRenderer = null;
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Each tap flips the visibility of the top and bottom control bars.
     */
    private void toggleControls() {
        controlsVisible = !controlsVisible;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (controlsVisible) {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }
        fragmentTransaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE );
        fragmentTransaction.commit();
    }

    private void addLocalStream() {
        // Bundles the audio and video tracks from initWebRtc into one stream; the tracks must
        // exist, so this runs only from createPeerConnection after startCallIfReady checked
        // videoTrack.
        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream("102");
        mediaStream.addTrack(audioTrack);
        mediaStream.addTrack(videoTrack);
        peerConnection.addStream(mediaStream);
    }

    /**
     * Prefers a front camera and falls back to any other one; it returns null when the device has
     * no camera or no capturer can be created, and initWebRtc then skips the capture setup.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        // First, try to find front facing camera
        Logging.d("videotalk", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("videotalk", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    private void createPeerConnection() {
        // Uses the shared ICE list, which holds either the servers from fetchCallConfig or the
        // defaults from initWebRtc. TCP candidates are off, all media shares one transport with
        // RTCP multiplexed onto it, gathering continues after network changes, and certificates
        // use ECDSA.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        // The observer forwards remote streams to the renderers and local candidates to
        // CallSession; of all ICE states, only DISCONNECTED ends the call, and that is posted to
        // the UI thread.
        peerConnection =  peerConnectionFactory.createPeerConnection(rtcConfig, new PeerConnectionObserverAdapter("localPeerCreation") {
            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                onRemoteStreamAdded(mediaStream);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                onLocalIceCandidate(iceCandidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                if (iceConnectionState != null && iceConnectionState.toString().equals("DISCONNECTED")) {
                    runOnUiThread(() -> endCall());
                }
            }
        });

        addLocalStream();
    }

    private void createOffer() {
        // The offer asks to receive both audio and video; once it is created, it is set as the
        // local description first and then sent to the peer through CallSession.
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        peerConnection.createOffer(new SdpObserverAdapter("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                peerConnection.setLocalDescription(new SdpObserverAdapter("localSetLocalDesc"), sessionDescription);
                callSession.sendDescription(sessionDescription);
            }
        }, offerConstraints);
    }

    private void endCall() {
        // Without a network, no ad is tried and teardown goes straight to finishCall. With a
        // network, releaseCall stops media at once, while the activity stays open for a possible
        // interstitial.
        if (Constants.isNetworkAvailable(LiveVideoCallActivity.this)) {
            releaseCall();
            // If an ad is ready, a non-cancelable progress dialog shows for two seconds before it.
            // Whether the ad is closed or fails to show, finishCall and finish run; nothing else
            // in the listener acts.
            if (IronSource.isInterstitialReady()) {
                final ProgressDialog progressDialog = new ProgressDialog(LiveVideoCallActivity.this);
                progressDialog.setMessage("Showing Ads..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        IronSource.showInterstitial();
                    }
                }, 2000);
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        finishCall();
                        finish();


                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        finishCall();
                        finish();
                    }

                    @Override
                    public void onInterstitialAdClicked() {


                    }

                });
            } else {
                finishCall();
                finish();


            }
        } else {
            finishCall();
            finish();

        }
    }

    private void onRemoteStreamAdded(MediaStream stream) {
        // Only the first video track of the remote stream is used; a stream without video tracks
        // throws IndexOutOfBoundsException here. The sinks are attached on the UI thread.
        VideoTrack videoTrack = stream.videoTracks.get(0);
        runOnUiThread(() -> addSinksToTrack(videoTrack));
    }

    private void finishCall() {
        // Full teardown, in order: timers, proxies, connection, session, renderers, capturer,
        // audio, VisionRenderer, and then the sources, texture helper, factory and EGL context
        // created in initWebRtc. The activity always finishes.
        try {
            stopCallTimers();
            stopWaitingTimer();
            remoteSinkProxy.setTarget(null);
            localSinkProxy.setTarget(null);
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            callSession.close();
            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }
            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            if (visionRenderer != null) {
                visionRenderer.release();
                visionRenderer = null;
            }
            // What initWebRtc made is disposed once; the fields are cleared for a second call.
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            PeerConnectionFactory.stopInternalTracingCapture();
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            // In mode 0, a call the user did not hang up shows a toast before finishing; in every
            // other case, it finishes silently.
            if (Constants.mode == 0) {
                if (callerDisconnected) {
                    finish();
                } else {
                    Toast.makeText(this, "caller disconnect your call", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else{
                finish();
            }
        }

    }

    @Override
    public void onEmojiReceived(JSONObject data) {
        // Payload from the peer: "emoji_name" and "emoji_count". A missing key throws
        // JSONException and nothing is shown.
        if (data != null) {
            try {
                String emoji = data.getString("emoji_name");
                int count = data.getInt("emoji_count");
                showEmojiBurst(emoji, count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMediaReady() {
        // Logs the event, then starts audio routing and the call clock, which also hides the
        // waiting screen and the spinner.
        callSession.logEvent("got user media");
        startAudioManager();
    }

    @Override
    public void onRemoteHangup() {
    }

    @Override
    public void onRemoteAnswer(JSONObject data) {
        try {
            // The description type comes from the payload's "type" in lower case, so a value such
            // as "ANSWER" maps to SessionDescription.Type.ANSWER; the peer connection must already
            // exist.
            peerConnection.setRemoteDescription(new SdpObserverAdapter("localSetRemote"),
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));
            applyLocalViewLayout(true);

            // Receiving the answer counts as the call starting: the call clock resets and starts,
            // and hang-up becomes possible after five more seconds.
            startAudioManager();
            startShortDisconnectWait();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallError(String error){
        // Any CallSession error goes through the same teardown as a hang-up, posted to the UI
        // thread.
        runOnUiThread(() -> endCall());
    }

    void hideWaitingMessage() {
        waitingMessageLayout.setVisibility(View.GONE);
        // Cancelling the countdown here keeps its zero branch from calling finishCall once a peer
        // has connected.
        stopWaitingTimer();
    }

    void showBlockDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(LiveVideoCallActivity.this);
        alert.setTitle("Block User");
        alert.setMessage("Are you sure want to banned this user?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A confirmed block opens the four-button dialog; each button closes it and calls
                // blockAndEnd.
                blockUser();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alert.show();
    }

    public void blockUser(){
        final Dialog dialog = new Dialog(LiveVideoCallActivity.this,R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.report_dialog);
        dialog.setCancelable(false);
        dialog.show();
        Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
        Button btn3 = (Button) dialog.findViewById(R.id.btn_3);
        Button btn4 = (Button) dialog.findViewById(R.id.btn_4);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockAndEnd();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockAndEnd();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockAndEnd();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                blockAndEnd();
            }
        });
    }

    void blockAndEnd(){
        // Sends this user's id and Constants.message, the peer id that onRemoteIceCandidate
        // stored. The call ends whether the request succeeds or fails, and the toast reports
        // success only when the body's status is true.
        ApiClient.getClient().create(ApiService.class).blockUser(Constants.registerModel.getId()
                ,Constants.message).enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
                endCall();
                boolean blocked = response.body() != null && response.body().isStatus();
                Toast.makeText(LiveVideoCallActivity.this, blocked ? "Blocked user Successfully" : "Blocked user onFailure", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                endCall();
                Toast.makeText(LiveVideoCallActivity.this, "Blocked user onFailure", Toast.LENGTH_SHORT).show();

            }
        });
    }

    void showWaitingMessage() {
        waitingMessageLayout.setVisibility(View.VISIBLE);
        startWaitingTimer();
    }

    public void initWebRtc() {
        setupRenderers();
        // Default ICE servers are used only when nothing has been collected yet. The list is
        // static, so servers appended by fetchCallConfig stay in it for later calls.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
            iceServers.add(iceServer);
            PeerConnection.IceServer iceServer1 = PeerConnection.IceServer.builder("turn:numb.viagenie.ca").setUsername("YOUR_TURN_USERNAME").setPassword("YOUR_TURN_PASSWORD").createIceServer();
            iceServers.add(iceServer1);
        }

        callSession.init(this);
        // The process-wide WebRTC initialisation must come before the factory builder. The encoder
        // factory enables the Intel VP8 and H.264 high-profile options, and both codec factories
        // share the renderers' EGL context.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setFieldTrials("WebRTC-IntelVP8/Enabled/").setEnableInternalTracer(true).createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        AudioDeviceModule audioDeviceModule = createAudioDeviceModule();
        peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setAudioDeviceModule(audioDeviceModule).setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();
        // With no camera, no texture helper or video source is created, and capture is never
        // started.
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
        }

        // Track ids "100" and "101" only label the tracks inside the local stream "102".
        videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        audioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);
        if (videoCapturer != null) {
            // Asks the camera for 1024×720 at 30 frames per second; the capturer may pick the
            // closest supported format.
            videoCapturer.startCapture(1024, 720, 30);
        }
        // The local preview is fed straight from the track, not through localSinkProxy.
        videoTrack.addSink(localRenderer);

        localRenderer.setMirror(true);
        remoteRenderer.setMirror(true);
        swapRenderers(false);
        // If the remote side reported readiness before local media existed, the start is triggered
        // now; otherwise the later onReadyToStart call starts the call.
        mediaStarted = true;
        if (callSession.remoteReady) onReadyToStart();
    }

    public void startAudioManager() {
        // Both UI changes are posted, because this runs from signalling callbacks that may arrive
        // off the UI thread.
        runOnUiThread(this::hideWaitingMessage);
        runOnUiThread(this::hideProgress);
        audioManager = AudioRouter.getInstance(getApplicationContext());
        Log.d("videotalk", "Starting the audio manager...");
        audioManager.setListener(new AudioRouter.Listener() {
            @Override
            public void onAudioDeviceChanged(AudioRouter.Device selectedAudioDevice, Set<AudioRouter.Device> availableAudioDevices) {
                LiveVideoCallActivity.this.onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices);
            }
        });
        // Any earlier clock is cancelled first, so repeated calls from onMediaReady and
        // onRemoteAnswer leave one timer counting from zero.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
        callDurationSeconds = 0;
        callTimer = new Timer();
        initCallTimerTask();
        // The first tick runs immediately, so the label reads 00:00:01 right after the call
        // starts, and adds one second per tick after that.
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    public void startWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
        // Any running countdown is cancelled before a new random start between 20 and 30 is drawn
        // through Constants.randomInt, so only one waiting timer ticks.
        waitingCountdown=Constants.randomInt(20,30);
        waitingTimer = new Timer();
        initWaitingTimerTask();
        waitingTimer.schedule(waitingTimerTask, 0, 1000);
    }

    public void stopCallTimers() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
    }

    public void stopWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBannerUser:
               showBlockDialog();
                break;
            case R.id.remote_gl_surface_view:
            case R.id.local_gl_surface_view:
                toggleControls();
                break;
            case R.id.imgLike:
                if (emojiRecycler.getVisibility() == View.VISIBLE) {
                    emojiRecycler.setVisibility(View.GONE);
                } else {
                    emojiRecycler.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgMic:
                // Muting disables the local audio track instead of stopping capture; before
                // initWebRtc has made the track, the button does nothing.
                if (audioTrack != null) {
                    if (micEnabled) {
                        micEnabled = false;
                        micButton.setImageResource(R.drawable.ic_mic_mute);
                        audioTrack.setEnabled(false);
                    } else {
                        micEnabled = true;
                        micButton.setImageResource(R.drawable.ic_mic_unmute);
                        audioTrack.setEnabled(true);
                    }
                }
                break;
            case R.id.imgDisconnectCall:
                if (disconnectEnabled){
                    // Marking the hang-up as the user's own changes finishCall's message and stops
                    // onDestroy from tearing down a second time.
                    callerDisconnected = true;
                    endCall();
                }else{
                    Toast.makeText(getApplicationContext(),"You have to wait " + disconnectWaitSeconds + " sec",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgCameraSwitch:
                if (cameraSwitchEnabled){
                    // Flips the tracked facing and the local mirror, tells the peer so its remote
                    // view mirrors to match, and then asks the capturer to switch cameras. The
                    // cast holds because createCameraCapturer returns CameraVideoCapturer
                    // instances.
                    frontCamera = !frontCamera;
                    try {
                        localRenderer.setMirror(frontCamera);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    callSession.sendCameraFlag(frontCamera);
                    ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                }else{
                    Toast.makeText(getApplicationContext(),"You have to wait " + switchCameraWaitSeconds + " sec",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }



    @Override
    public void onDestroy() {
        // Clears the process-wide default uncaught-exception handler before teardown; finishCall
        // runs here only when the user did not hang up.
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (!callerDisconnected) {
            finishCall();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from fetchCallConfig, which asks for the camera and microphone
        // together; unless both are granted, the activity closes without starting WebRTC.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            initWebRtc();
        } else {
            finish();
        }
    }

    public void onLocalIceCandidate(final IceCandidate iceCandidate) {
        callSession.sendIceCandidate(iceCandidate);
    }

    @Override
    public void onRemoteIceCandidate(JSONObject data) {
        try {
            if (data != null) {
                // The same payload also carries the peer's "nikename" and "user_id". The name
                // fills the labels, with its first letter upper-cased as the initial, and the id
                // is kept for blockAndEnd. A missing name key skips only the label update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String nikeName = data.getString("nikename");
                            Constants.message = data.getString("user_id");
                            if (nikeName != null && !nikeName.equals("")) {
                                char initialLetter = nikeName.charAt(0);
                                nameFirstLetterText.setText((String.valueOf(initialLetter)).toUpperCase());
                            }

                            opponentNameText.setText(nikeName);
                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }


                    }
                });

            }
            if (peerConnection != null) {
                // "id" becomes the candidate's sdpMid and "label" its m-line index; candidates
                // that arrive before the peer connection exists are not added.
                peerConnection.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    void showProgress() {
        centerProgressLayout.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        centerProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRemoteStatus(JSONObject data){

    }

    @Override
    public void onRemoteCameraFlag(JSONObject data) {
        if (data != null) {
            try {
                boolean cameraFlag = data.getBoolean("cameraFlag");

                // Mirrors the remote view according to the flag that the peer sent from its camera
                // switch.
                remoteRenderer.setMirror(cameraFlag);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showEmojiBurst(String emoji, int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays one floating animation per count on the UI thread; a count of zero or less
                // shows nothing.
                for (int i = 0; i < count; i++) {
                    showEmojiAnimation(emoji);
                }
            }
        });
    }

    public void selectEmoji(int position) {
        emojiRecycler.setVisibility(View.GONE);
        emojiIndex = position;
        // The picked emoji's asset image replaces the like icon, and the emoji is sent to the room
        // with the configured count; the local burst below indexes the list without this size
        // check.
        if (Constants.stringList != null && Constants.stringList.size() > 0) {
            Picasso.get().load("file:///android_asset/emojis/" + Constants.stringList.get(emojiIndex)).into(likeButton);
            callSession.sendEmoji(Constants.stringList.get(emojiIndex), Constants.getEmojiCount(this),callSession.roomId);
        }
        showEmojiBurst(Constants.stringList.get(emojiIndex), Constants.getEmojiCount(this));
    }

    public void showEmojiAnimation(String emojiText) {
        // Each call floats a single image, scaled to 0.2, from the bottom to the top of the
        // animation_holder view.
        FloatingAnimation builder = new FloatingAnimation();
        builder.setCount(1);
        builder.setScalingFactor((float) 0.2);
        builder.setOriginDirection(Direction.BOTTOM);
        builder.setDestinationDirection(Direction.TOP);
        builder.setImage(emojiText);
        builder.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        builder.play(LiveVideoCallActivity.this, (ViewGroup) findViewById(R.id.animation_holder));
    }

    private void onAudioDeviceChanged(AudioRouter.Device selectedAudioDevice, Set<AudioRouter.Device> availableAudioDevices) {
    }

    private void applyLocalViewLayout(boolean callStarted) {
        // Posted to the UI thread so that signalling callbacks can call it from any thread.
        runOnUiThread(() -> updateLocalLayout(callStarted));
    }

    private void createAnswer() {
        peerConnection.createAnswer(new SdpObserverAdapter("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                // Creating the answer is asynchronous, and the connection may have been closed
                // meanwhile, so the description is set and sent only while it still exists.
                if (peerConnection != null) {
                    Log.e("testing", "doAnswer : onCreateSuccess " + sessionDescription);
                    peerConnection.setLocalDescription(new SdpObserverAdapter("localSetLocal"), sessionDescription);
                    callSession.sendDescription(sessionDescription);
                }
            }
        }, new MediaConstraints());
    }

    AudioDeviceModule createAudioDeviceModule() {
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String error) {
            }

            @Override
            public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
            }
        };
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
            }
        };
        // Hardware echo cancellation and noise suppression are turned off, which leaves that
        // processing to WebRTC's own audio path; the record and playback error callbacks take no
        // action.
        return JavaAudioDeviceModule.builder(this).setUseHardwareAcousticEchoCanceler(false).setUseHardwareNoiseSuppressor(false).setAudioRecordErrorCallback(audioRecordErrorCallback).setAudioTrackErrorCallback(audioTrackErrorCallback).createAudioDeviceModule();
    }

    @Override
    public void onReadyToStart() {
        // Both the CallSession signal and initWebRtc can trigger this; the flags checked in
        // startCallIfReady decide whether the call actually starts.
        runOnUiThread(() -> startCallIfReady());
    }

    @Override
    public void onMediaAcquired() {
        callSession.logEvent("got user media");
    }

    @Override
    public void onRemoteOffer(JSONObject data) {
        runOnUiThread(() -> handleRemoteOffer(data));
    }

    @Override
    public void onFailure(String message) {
    }



    public void initCallTimerTask() {
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                callTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs through callTimerHandler, so the counter and the label change only
                        // on the UI thread.
                        callDurationSeconds++;
                        callDurationText.setText(formatDuration(callDurationSeconds));
                    }
                });
            }
        };
    }
    public void initWaitingTimerTask() {
        waitingTimerTask = new TimerTask() {
            @Override
            public void run() {
                waitingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The display counts down to 00, and the next tick at zero calls
                        // finishCall. That cancels this timer through stopWaitingTimer, so the
                        // zero branch runs once.
                        if (waitingCountdown != 0) {
                            waitingCountdown--;
                        } else {
                            finishCall();
                        }
                        waitingTimeCounter.setText(String.format("%02d", waitingCountdown));
                    }
                });
            }
        };
    }

    public String formatDuration(long totalSeconds) {
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives 5 seconds, then
        // 62 minutes, which is 2 minutes and 1 hour, so "01:02:05"; the int cast applies to
        // totalSeconds before the modulo.
        int seconds = (int) totalSeconds % 60;
        long minutes = (totalSeconds - seconds) / 60;
        long minutesOfHour = minutes % 60;
        long hours = (minutes - minutesOfHour) / 60;
        return String.format("%02d", hours) + ":" + String.format("%02d", minutesOfHour) + ":" + String.format("%02d", seconds);
    }


    public int dpToPx(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Scales by the physical horizontal dpi over the 160-dpi baseline and rounds; for example,
        // 100 dp at an xdpi of 240 gives 150 px.
        return Math.round(dp * (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }



    @Override
    public void onBlurImageReady(final Bitmap bitmap) {
        if (faceDetectEnabled){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    blurImageView.setImageBitmap(bitmap);
                    // Every bitmap updates the image, but only the first one after blurReady is
                    // set swaps the views: it shows the blur and hides the remote renderer. Later
                    // bitmaps just refresh the image.
                    if (blurReady.get()) {
                        blurReady.set(false);
                        blurImageView.setVisibility(View.VISIBLE);

                        if (remoteRenderer != null){
                            remoteRenderer.setVisibility(View.GONE);
                        }

                        blurContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public void onSuccess(int faces) {
        if (faceDetectEnabled){
            // With no face, blurred output is switched on once, and blurReady lets the next bitmap
            // reveal the overlay. The flags keep repeated results from toggling it again.
            if (faces <= 0) {
                if (!noFaceSeen) {
                    noFaceSeen = true;
                }
                if (!faceDetected.get()) {
                    visionRenderer.generateBlurredImages(true);
                    faceDetected.set(true);
                    blurReady.set(true);
                }
            } else {
                // When a face appears while blurring is on, blurred output is switched off and the
                // live view returns; the blur image hides 250 ms after the container, so the
                // change happens behind it.
                if (faceDetected.get()) {
                    visionRenderer.generateBlurredImages(false);
                    faceDetected.set(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (remoteRenderer != null){
                                remoteRenderer.setVisibility(View.VISIBLE);
                            }


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    blurImageView.setVisibility(View.INVISIBLE);
                                }
                            }, 250);

                            blurContainer.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }

    }

    /**
     * Forwards frames to a target that can change at any time; synchronized methods keep setTarget
     * on the UI thread from racing with frame delivery, and frames are dropped while the target is
     * null.
     */
    private static class VideoSinkProxy implements VideoSink {
        private VideoSink target;

        public synchronized void setTarget(VideoSink target) {
            this.target = target;
        }

        @Override
        public synchronized void onFrame(VideoFrame frame) {
            if (target == null) {
                Logging.d("TAG", "Dropping frame in proxy because target is null.");
                frame.getBuffer();
                return;
            }
            target.onFrame(frame);
        }
    }



    public void startDisconnectWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hang-up stays locked for six seconds after the screen opens; each tick stores
                // the whole seconds left, so 5400 ms left stores 5 for the toast.
                new CountDownTimer(6000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        disconnectWaitSeconds = (int) (millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        disconnectEnabled = true;
                    }
                }.start();
            }
        });
    }

    public void startShortDisconnectWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shorter five-second lock starts when the remote answer arrives and writes
                // the same shared seconds field.
                new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        disconnectWaitSeconds = (int) (millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        disconnectEnabled = true;
                    }
                }.start();
            }
        });
    }

    public void startSwitchCameraCountdown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Camera switching unlocks ten seconds after the peer connection is created in
                // startCallIfReady.
                new CountDownTimer(10000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        switchCameraWaitSeconds = (int) (millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        cameraSwitchEnabled = true;
                    }
                }.start();
            }
        });
    }



    void fetchCallConfig(){
        ApiClient.getClient().create(ApiService.class).getCallConfig(Constants.registerModel.getId()
                , Constants.getAndroidId(),Constants.getUserName(this)).enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
                // A null body is ignored, and the screen keeps waiting for the countdown.
                // video_count and video_link are stored before status is checked.
                VideoCallUserModel videoCallUserModel = response.body();
                if (videoCallUserModel != null){
                    videoCount  = videoCallUserModel.getVideo_count();
                    Constants.text = videoCallUserModel.getVideo_link();
                    if (videoCallUserModel.isStatus()) {
                        Constants.dialogShown = false;
                        Constants.label = "user_block";
                        Constants.mode = videoCallUserModel.getVideo_status();
                        // Mode 1 with a video link leaves the live call for LocalVideoActivity
                        // instead of starting WebRTC.
                        if (Constants.mode == 1 && !TextUtils.isEmpty(Constants.text)) {
                            startActivity(new Intent(LiveVideoCallActivity.this, LocalVideoActivity.class).putExtra("video_link", Constants.text));
                            finish();
                            return;
                        }
                        callSession.roomId = videoCallUserModel.getRoom_id();

                        // Server-provided ICE entries are appended to the static list, so
                        // initWebRtc then skips its defaults.
                        ArrayList<StunServerModel> stunServers= videoCallUserModel.getStun_server();
                        if (stunServers != null && stunServers.size() > 0){
                            for (int i = 0; i < stunServers.size(); i++){
                                StunServerModel server = stunServers.get(i);

                                PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(server.getUrl()).setUsername(server.getUnm()).setPassword(server.getPsw()).createIceServer();
                                iceServers.add(iceServer);
                            }
                        }

                        // Missing camera or microphone permission defers initWebRtc to
                        // onRequestPermissionsResult; with both granted, it starts at once.
                        if (ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LiveVideoCallActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
                        }else {

                            initWebRtc();
                        }
                    }else{
                        Constants.dialogShown = true;
                        // A missing block message counts as "user_block", which retries the config
                        // request; any other message is shown in a Banned dialog whose Exit button
                        // tears down through finishCall.
                        String message = videoCallUserModel.getBlock_message() != null ? videoCallUserModel.getBlock_message(): "user_block";
                        Constants.label = message;
                        if (message.equals("user_block")){
                            // Asked again a second later, while the screen is still open.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) fetchCallConfig();
                                }
                            }, 1000);
                        }else{
                            AlertDialog.Builder alert = new AlertDialog.Builder(LiveVideoCallActivity.this);
                            alert.setTitle("Banned");
                            alert.setMessage(message);
                            alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finishCall();
                                }
                            });
                            alert.show();
                        }
                    }
                }



            }

            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                // A failed request ends the screen after a toast; it is not retried.
                Toast.makeText(LiveVideoCallActivity.this, "No connection, please try again", Toast.LENGTH_SHORT).show();
                finishCall();
            }
        });
    }


}
