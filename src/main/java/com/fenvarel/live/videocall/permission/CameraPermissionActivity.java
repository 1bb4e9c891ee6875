/*
 * Camera permission screen: it loads a banner ad, lets the user request CAMERA, and switches the
 * camera and continue images to their done state once the permission is held, either at startup or
 * from the request result. Continue moves on to MicrophonePermissionActivity only when the
 * permission is granted, going through an interstitial ad when the network is up and one is due.
 * Back returns to StartActivity. A self-rescheduling timer blinks a notes image while the screen
 * is alive.
 */
package com.fenvarel.live.videocall.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.activities.StartActivity;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;
import ads.BannerAdHelper;

public class CameraPermissionActivity extends AppCompatActivity{
    ImageView cameraButton;
    ImageView continueButton;
    BannerAdHelper adHelper;
    LinearLayout adContainer;

    /**
     * Matched in onRequestPermissionsResult; 24 is also the code PermissionActivity uses for the
     * camera.
     */
    private int cameraRequestCode = 24;

    /**
     * Toggles img_notes every 500 ms, each toggle starting the next cycle, until this screen
     * finishes or is destroyed. The Handler is created on the calling thread, which is the main thread when called
     * from onCreate.
     */
    private void blinkNotesImage() {
        // Created on the calling thread, so the toggle runs on that thread's looper; the next call
        // is made from inside that posted runnable, so every cycle uses the same looper.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, so that cycle just toggles early.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked first so the chain ends and no view is touched once the activity
                        // is finishing or gone.
                        if (isFinishing() || isDestroyed()) return;
                        ImageView notesImage = (ImageView) findViewById(R.id.img_notes);
                        if (notesImage.getVisibility() == View.VISIBLE) {
                            notesImage.setVisibility(View.INVISIBLE);
                        } else {
                            notesImage.setVisibility(View.VISIBLE);
                        }
                        // Each toggle starts a fresh thread for the next 500 ms wait instead of
                        // looping on one thread.
                        blinkNotesImage();
                    }
                });
            }
        }).start();
    }




    private void requestCameraPermission()
    {

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        // The answer arrives in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
    }

    @Override
    public void onBackPressed()
    {
        // Back always opens StartActivity and finishes this screen instead of returning to the
        // previous one.
        Intent intent = (new Intent(this.getApplicationContext(), StartActivity.class));
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_permission);

        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        continueButton = (ImageView) findViewById(R.id.btn_continue);
        adContainer = (LinearLayout)findViewById(R.id.linearAdsNative);
        adHelper = new BannerAdHelper(this, adContainer,null);
        adHelper.loadAd();

        // When the permission is already held, the done images are shown straight away without a
        // new request.
        if (hasCameraPermission()) {
            continueButton.setImageResource(R.drawable.ic_continue_permission_press);
            cameraButton.setImageResource(R.drawable.ic_camera_per_done);
        }

        cameraButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) {
                // Tapping when already granted only shows a toast.
                if (hasCameraPermission()) {

                    Toast.makeText(CameraPermissionActivity.this, "You already have the permission", Toast.LENGTH_LONG).show();
                    return;
                }

                requestCameraPermission();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {


                // Online, the next screen opens behind an interstitial when App says one is due.
                // The InterstitialAdManager ad is tried first, then App's own, and if neither is
                // loaded the screen opens directly. This screen is not finished on this path.
                if (Constants.isNetworkAvailable(getApplicationContext()))
                {
                    Intent intent = new Intent(CameraPermissionActivity.this, MicrophonePermissionActivity.class);


                    if (hasCameraPermission())
                    {

                        if (App.shouldShowInterstitial()) {
                            if (InterstitialAdManager.isLoaded()) {
                                InterstitialAdManager.showAndLaunch(CameraPermissionActivity.this, intent, false);
                            } else if (App.isInterstitialLoaded()) {
                                App.showInterstitialThenLaunch(CameraPermissionActivity.this, intent, false);
                            } else {
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }

                }
                else
                    {
                        Toast.makeText(getApplicationContext(), "Please Allow Permission", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {

                    // Offline, no ad is tried, and this screen is finished after launching the
                    // next one.
                    if (hasCameraPermission()) {
                        startActivity(new Intent(getApplicationContext(), MicrophonePermissionActivity.class));

                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), "Please Allow Permission", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        blinkNotesImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if(requestCode == cameraRequestCode)
        {
            // An empty grantResults, as from a cancelled request, is treated like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                continueButton.setImageResource(R.drawable.ic_continue_permission_press);
                cameraButton.setImageResource(R.drawable.ic_camera_per_done);
            }
            else
                {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Static and using App.appContext, so it can be called without an instance of this activity.
     */
    public static boolean hasCameraPermission()
    {
        return ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }





    @Override
    protected void onResume() 
    {
        super.onResume();
    }
}
