/*
 * Plays the video named by the "video_link" extra full-screen as the far side of a call, with the
 * device camera preview in a small inset on top, a randomly generated first name as the opponent,
 * and a running call clock. onCreate binds the views and starts the clock. startTimer schedules a
 * once-a-second TimerTask that posts to the main-thread handler, which increments callDuration and
 * shows it as HH:MM:SS. The end of playback, the disconnect button and every report-dialog choice
 * all go through closeVideo, which stops playback and finishes. Picking from the emoji grid shows
 * that emoji on the like button and floats several copies up the screen. onDestroy releases the ad
 * view, the camera and the timer.
 */
package com.fenvarel.live.videocall.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.serverutils.PercentFrameLayout;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;
import com.github.javafaker.Faker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalVideoView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import emoji.Direction;
import emoji.EmojiAdapter;
import emoji.FloatingAnimation;

import config.AdSettings;

public class LocalVideoActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    UniversalVideoView videoView;
    ImageView imgMic, imgDisconnectCall, imgCameraSwitch, imgLike;
    TextView txtNameOfOpponent, txtCallDuration, txtNameFirstLetter;
    PercentFrameLayout localVideoLayout;
    /**
     * The flag only decides which mic icon is shown; nothing else reads it.
     */
    boolean isMicMuted = false;
    AdView adView;
    ImageView imgBannerUser;
    Timer callTimer;
    TimerTask callTimerTask;
    /**
     * Seconds elapsed since startTimer. It is only changed inside the Runnable posted to handler,
     * so it is updated on the main thread.
     */
    long callDuration = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, which
     * is the main thread, so posts made through it can touch views.
     */
    final Handler handler = new Handler();
    RecyclerView recylerViewSelectEmoji;
    private CameraView mCameraView;
    EmojiAdapter selectEmojiAdapter;
    int selectedEmoji;


    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives (int) 392.7, which is 392 dp.
     */
    private AdSize getAdaptiveBannerSize() {
        AdSize adSize = null;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        return adSize;
    }

    /**
     * A facing switch is skipped while a picture or video capture is in progress. Both switch
     * cases are empty, so the returned facing is not used.
     */
    private void switchCamera() {
        if (mCameraView.isTakingPicture() || mCameraView.isTakingVideo()) {
            return;
        }
        switch (mCameraView.toggleFacing()) {
            case FRONT:
                break;
            case BACK:
                break;
        }
    }

    void loadBannerAd() {
        LinearLayout linearAdsBanner = findViewById(R.id.linearAdsBanner);
        // Clearing the container first keeps a repeat call from stacking a second banner next to
        // the first.
        linearAdsBanner.removeAllViews();
        if (AdSettings.canShowAds(this)) {
            adView = new AdView(this);
            AdSize adSize = getAdaptiveBannerSize();
            // If no adaptive size is returned, the fixed standard banner size is used instead.
            if (adSize == null) {
                adSize = AdSize.BANNER;
            }
            adView.setAdSize(adSize);
            adView.setAdUnitId(App.bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            linearAdsBanner.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * position indexes Constants.stringList, which also backs the picker adapter. The file is
     * loaded from the app's assets/emojis folder.
     */
    public void selectEmoji(int position) {
        // Choosing an emoji closes the picker grid.
        recylerViewSelectEmoji.setVisibility(View.GONE);
        selectedEmoji = position;
        if (Constants.stringList != null && Constants.stringList.size() > 0) {
            Picasso.get().load("file:///android_asset/emojis/" + Constants.stringList.get(selectedEmoji)).into(imgLike);
        }
        // The emoji name is passed on, and getEmojiCount decides how many floating copies are
        // launched.
        animateEmojis(Constants.stringList.get(selectedEmoji), Constants.getEmojiCount(LocalVideoActivity.this));
    }

    /**
     * Playback is stopped before finishing. The null check covers a call made before videoView has
     * been bound.
     */
    void closeVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        finish();
    }

    /**
     * Launches a single emoji at scale 0.2 that rises from the bottom to the top inside
     * animation_holder. The listener callbacks are empty, so nothing happens when it ends.
     */
    public void showEmojiAnimation(String emojiName) {
        FloatingAnimation animation = new FloatingAnimation();
        animation.setCount(1);
        animation.setScalingFactor(0.2F);
        animation.setOriginDirection(Direction.BOTTOM);
        animation.setDestinationDirection(Direction.TOP);
        animation.setImage(emojiName);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }
        });
        animation.play(this, (ViewGroup) findViewById(R.id.animation_holder));
    }


    /**
     * Splits a seconds count into zero-padded fields. For example, 3725 gives secs 5, leaving 3720
     * seconds, which is 62 minutes: hours 1 and min 2, so the result is "01:02:05".
     */
    public String formatDuration(long elapsedSeconds) {
        long seconds = elapsedSeconds;
        int secs = (int) seconds % 60;
        seconds -= secs;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long min = minutes % 60;
        return String.format(Locale.getDefault(), "%02d", hours) + ":" +
                String.format(Locale.getDefault(), "%02d", min) + ":" +
                String.format(Locale.getDefault(), "%02d", secs);
    }

    void showBlockDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Block User");
        alertDialog.setMessage("Are you sure want to banned this user?");
        // Confirming the block does not block anything directly; it moves on to the report dialog.
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                showReportDialog();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    public void showReportDialog() {
        Dialog dialog = new Dialog(this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.report_dialog);
        // Because the dialog cannot be cancelled, the user must pick one of the four buttons, and
        // every one of them dismisses it and ends the video screen.
        dialog.setCancelable(false);
        dialog.show();


        Button btn1 = dialog.findViewById(R.id.btn_1);
        Button btn2 = dialog.findViewById(R.id.btn_2);
        Button btn3 = dialog.findViewById(R.id.btn_3);
        Button btn4 = dialog.findViewById(R.id.btn_4);

        btn1.setOnClickListener(view -> {
            dialog.dismiss();
            closeVideo();
            finish();
        });

        btn2.setOnClickListener(view -> {
            dialog.dismiss();
            closeVideo();
            finish();
        });

        btn3.setOnClickListener(view -> {
            dialog.dismiss();
            closeVideo();
            finish();
        });

        btn4.setOnClickListener(view -> {
            dialog.dismiss();
            closeVideo();
            finish();
        });
    }

    /**
     * Each start resets the count to zero and uses a fresh Timer. With zero delay the first tick
     * runs right away, so the clock shows 00:00:01 almost immediately and then advances every 1000
     * ms.
     */
    public void startTimer() {
        callDuration = 0;
        callTimer = new Timer();
        createTimerTask();
        int delay = 0;
        int period = 1000;
        callTimer.schedule(callTimerTask, delay, period);
    }

    public void stopTimer() {
        if (callTimer != null) {
            // Cancelling stops further ticks. Nulling the field makes a second stopTimer call do
            // nothing.
            callTimer.cancel();
            callTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_local_video);

        String videoUrl = getIntent().getStringExtra("video_link");
        // A missing or empty link finishes the activity before any view is bound. The return stops
        // onCreate here, so onDestroy later finds adView and mCameraView still null and the timer
        // never started.
        if (videoUrl == null || videoUrl.equals("")) {
            finish();
            return;
        }
        Log.e("EEE", videoUrl);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        mCameraView = findViewById(R.id.camera);
        // Tying the camera to this activity's lifecycle lets it open and close the preview along
        // with the activity.
        mCameraView.setLifecycleOwner(this);

        txtNameOfOpponent = findViewById(R.id.txtNameOfOpponent);
        txtCallDuration = findViewById(R.id.txtCallDuration);
        txtNameFirstLetter = findViewById(R.id.txtNameFirstLetter);
        imgMic = findViewById(R.id.imgMic);
        imgDisconnectCall = findViewById(R.id.imgDisconnectCall);
        imgCameraSwitch = findViewById(R.id.imgCameraSwitch);
        imgLike = findViewById(R.id.imgLike);
        localVideoLayout = findViewById(R.id.local_video_layout);
        localVideoLayout.setPercentages(72, 3, 25, 25);
        mCameraView.setBackgroundResource(R.drawable.fram_drable_show);

        recylerViewSelectEmoji = findViewById(R.id.recylerViewSelectEmoji);
        // The picker is laid out as a six-column grid.
        recylerViewSelectEmoji.setLayoutManager(new GridLayoutManager(this, 6));
        // The adapter and selectEmoji both read Constants.stringList, so a position chosen in the
        // grid indexes the same entry there.
        selectEmojiAdapter = new EmojiAdapter(this, Constants.stringList);
        recylerViewSelectEmoji.setAdapter(selectEmojiAdapter);
        videoView = findViewById(R.id.videoView);


        videoView.setVideoURI(Uri.parse(videoUrl));
        Log.e("VideoURL", videoUrl);
        videoView.start();
        videoView.setVideoViewCallback(this);
        // The camera inset is raised above the full-screen video so it stays visible.
        localVideoLayout.bringToFront();
        videoView.setSecure(true);
        // When the video reaches its end, the call screen closes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                closeVideo();
            }
        });
        // The opponent name is a random first name generated by Faker, and its first character is
        // shown as the avatar initial.
        String opponentName = new Faker().name().firstName();
        txtNameOfOpponent.setText(opponentName);
        txtNameFirstLetter.setText(opponentName.substring(0, 1));
        // Any exception thrown while building the banner is caught and printed, so ad setup cannot
        // stop the rest of onCreate from wiring up the controls.
        if (AdSettings.canShowAds(this)) {
            try {
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMicMuted) {
                    isMicMuted = false;
                    imgMic.setImageResource(R.drawable.ic_mic_unmute);
                } else {
                    isMicMuted = true;
                    imgMic.setImageResource(R.drawable.ic_mic_mute);
                }
            }
        });
        imgDisconnectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeVideo();
            }
        });

        imgCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
        // The like button toggles the emoji picker between shown and hidden.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recylerViewSelectEmoji.getVisibility() == View.VISIBLE) {
                    recylerViewSelectEmoji.setVisibility(View.GONE);
                } else {
                    recylerViewSelectEmoji.setVisibility(View.VISIBLE);
                }
            }
        });
        imgBannerUser = findViewById(R.id.imgBannerUser);
        imgBannerUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBlockDialog();
            }
        });

        // The clock starts only after every view and listener is in place.
        startTimer();
    }


    /**
     * These UniversalVideoView callbacks only log.
     */
    @Override
    public void onPause(MediaPlayer mp) {
        Log.d("localvideo", "onPause UniversalVideoView callback");
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {


    }

    @Override
    public void onDestroy() {
        // Ad, camera and timer are released before super.onDestroy. The null checks cover the
        // early finish in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        if (mCameraView != null) {
            mCameraView.destroy();
        }
        stopTimer();
        super.onDestroy();
    }


    @Override
    public void onStart(MediaPlayer mp) {
        Log.d("localvideo", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

        Log.d("localvideo", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Log.d("localvideo", "onBufferingEnd UniversalVideoView callback");
    }

    public void createTimerTask() {
        // TimerTask.run executes on the Timer's own background thread, so the counter update and
        // setText are posted to the main-thread handler rather than run here.
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callDuration++;
                        txtCallDuration.setText(formatDuration(callDuration));
                    }
                });
            }
        };
    }

    public void animateEmojis(String emojiName, int emojiCount) {

        // Each copy is started on the UI thread. An emojiCount of zero or less starts none.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < emojiCount; i++) {
                    showEmojiAnimation(emojiName);
                }
            }
        });


    }
}
