/*
 * First permission screen of the flow: it loads a banner ad, lets the user request
 * MODIFY_AUDIO_SETTINGS through the sound button, and sends Continue to CameraPermissionActivity.
 * Continue checks neither a permission nor the network and does not finish this screen; it only
 * decides whether an interstitial is shown first. Back returns to StartActivity. Result handling
 * answers each of four request codes with a grant or denial toast.
 */
package com.fenvarel.live.videocall.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.activities.StartActivity;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;
import ads.BannerAdHelper;

public class PermissionActivity extends AppCompatActivity {

    ImageView cameraButton;
    ImageView soundButton;
    ImageView storageButton;
    ImageView microphoneButton;
    ImageView continueButton;

    BannerAdHelper adHelper;
    LinearLayout adContainer;

    /**
     * Codes 24 and 26 match the ones CameraPermissionActivity and MicrophonePermissionActivity use
     * for the camera and microphone.
     */
    private final int storageRequestCode = 23;
    private final int cameraRequestCode = 24;
    private final int audioSettingsRequestCode = 25;
    private final int microphoneRequestCode = 26;

 
    private void requestAudioSettingsPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        // The result comes back through onRequestPermissionsResult with code 25.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},
                audioSettingsRequestCode);
    }


    @Override
    public void onBackPressed()
    {

        // Back leads to StartActivity and finishes this screen rather than returning to whatever
        // opened it.
        Intent intent = (new Intent(this.getApplicationContext(), StartActivity.class));
        startActivity(intent);

        this.finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);


        // The ad helper receives the linearAdsNative container and is asked to load at once.
        adContainer = (LinearLayout)findViewById(R.id.linearAdsNative);
        adHelper = new BannerAdHelper(this, adContainer,null);
        adHelper.loadAd();


        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        soundButton = (ImageView) findViewById(R.id.btn_sound);
        storageButton = (ImageView) findViewById(R.id.btn_storage);
        microphoneButton = (ImageView) findViewById(R.id.btn_microphone);
        continueButton = (ImageView) findViewById(R.id.btn_continue);

        soundButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // When the permission is already held, only a toast is shown and no request is
                // made.
                if (hasAudioSettingsPermission()) 
                {
                    Toast.makeText(PermissionActivity.this, "You already have the permission", Toast.LENGTH_LONG).show();
                    return;
                }

                requestAudioSettingsPermission();
            }
        });



        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This uses the same ad chain as the later screens. When App says an interstitial
                // is due, the InterstitialAdManager ad is tried, then App's; otherwise the camera
                // screen opens directly.
                Intent intent = new Intent(PermissionActivity.this, CameraPermissionActivity.class);

                if (App.shouldShowInterstitial()) {
                    if (InterstitialAdManager.isLoaded()) {
                        InterstitialAdManager.showAndLaunch(PermissionActivity.this, intent, false);
                    } else if (App.isInterstitialLoaded()) {
                        App.showInterstitialThenLaunch(PermissionActivity.this, intent, false);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every branch treats an empty grantResults, as from a cancelled request, as a denial and
        // picks between the same two toasts.
        if (requestCode == storageRequestCode) 
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
            {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } 
            else
                {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
        }
        else if(requestCode == cameraRequestCode)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
            {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            }
            else 
            {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
         else if(requestCode == audioSettingsRequestCode)
         {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
            {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            }
            else 
            {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
        else if(requestCode == microphoneRequestCode)
        {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
            {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            }
            else
                {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
        }
    }

    private boolean hasAudioSettingsPermission() 
    {
        // Checks against this activity's context, unlike the static checks in the camera and
        // microphone screens, which use App.appContext.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }
}
