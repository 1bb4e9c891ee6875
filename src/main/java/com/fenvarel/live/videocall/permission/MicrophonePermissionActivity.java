/*
 * Microphone permission screen: it loads a banner ad, lets the user request RECORD_AUDIO, and
 * switches the microphone and continue images to their done state when the permission is held at
 * startup or granted by the request. Continue opens Setting_And_GoToAppActivity only with the
 * permission granted, going through an interstitial ad when online and one is due. Back returns to
 * StartActivity. A notes image blinks every 500 ms until the screen ends.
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
import com.fenvarel.live.videocall.activities.Setting_And_GoToAppActivity;
import com.fenvarel.live.videocall.activities.StartActivity;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;
import ads.BannerAdHelper;

public class MicrophonePermissionActivity extends AppCompatActivity {





    ImageView microphoneButton;
    ImageView continueButton;
    BannerAdHelper adHelper;
    LinearLayout adContainer;

    /**
     * Matched in onRequestPermissionsResult; 26 is also the code PermissionActivity uses for the
     * microphone.
     */
    private int microphoneRequestCode = 26;

    /**
     * Toggles img_notes every 500 ms, each toggle starting the next cycle, until this screen
     * finishes or is destroyed. The Handler is created on the calling thread, which is the main thread when called
     * from onCreate.
     */
    private void blinkNotesImage() {
        // Tied to the calling thread's looper; each later cycle is started from inside the posted
        // toggle, so all cycles stay on that same looper.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted the exception is swallowed and the toggle simply
                    // comes sooner.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the blink chain once the activity is finishing or destroyed, before
                        // any view lookup.
                        if (isFinishing() || isDestroyed()) return;
                        ImageView notesImage = (ImageView) findViewById(R.id.img_notes);
                        if (notesImage.getVisibility() == View.VISIBLE) {
                            notesImage.setVisibility(View.INVISIBLE);
                        } else {
                            notesImage.setVisibility(View.VISIBLE);
                        }
                        // Schedules the next cycle on a new background thread, so blinking
                        // continues until the check above stops it.
                        blinkNotesImage();
                    }
                });
            }
        }).start();
    }
 

    private void requestMicrophonePermission()
    {


        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
        // The grant or denial comes back to onRequestPermissionsResult under this code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, microphoneRequestCode);
    }


    @Override
    public void onBackPressed()
    {
        // Back always goes to StartActivity and closes this screen rather than returning to the
        // camera screen.
        Intent intent = (new Intent(this.getApplicationContext(), StartActivity.class));
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_microphone_permission);

        microphoneButton = (ImageView) findViewById(R.id.btn_microphone);
        continueButton = (ImageView) findViewById(R.id.btn_continue);

        adContainer = (LinearLayout)findViewById(R.id.linearAdsNative);
        adHelper = new BannerAdHelper(this, adContainer,null);
        adHelper.loadAd();


        // If the permission was granted earlier, the done images show immediately, with no request
        // needed.
        if (hasMicrophonePermission()) {
            continueButton.setImageResource(R.drawable.ic_continue_permission_press);
            microphoneButton.setImageResource(R.drawable.ic_microphone_per_done);


        }

        microphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A repeat tap after the grant only shows a toast.
                if (hasMicrophonePermission())
                {
                    Toast.makeText(MicrophonePermissionActivity.this, "You already have the permission", Toast.LENGTH_LONG).show();
                    return;
                }

                requestMicrophonePermission();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                // With the network up, App decides whether an interstitial is due. If so, the
                // InterstitialAdManager ad is preferred, then App's own, with a direct launch when
                // neither is loaded. This screen stays open on this path.
                if (Constants.isNetworkAvailable(getApplicationContext()))
                {
                    Intent intent = new Intent(MicrophonePermissionActivity.this, Setting_And_GoToAppActivity.class);

                    if (hasMicrophonePermission()) {
                        if (App.shouldShowInterstitial()) {
                            if (InterstitialAdManager.isLoaded()) {
                                InterstitialAdManager.showAndLaunch(MicrophonePermissionActivity.this, intent, false);
                            } else if (App.isInterstitialLoaded()) {
                                App.showInterstitialThenLaunch(MicrophonePermissionActivity.this, intent, false);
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

                        // Without the network no ad is attempted, and this screen is finished once
                        // the next one starts.
                        if (hasMicrophonePermission()) {
                            startActivity(new Intent(getApplicationContext(), Setting_And_GoToAppActivity.class));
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

        if(requestCode == microphoneRequestCode)
        {
            // An empty grantResults, which a cancelled request produces, falls through to the
            // denial toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                continueButton.setImageResource(R.drawable.ic_continue_permission_press);
                microphoneButton.setImageResource(R.drawable.ic_microphone_per_done);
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
    public static boolean hasMicrophonePermission()
    {
        return ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
