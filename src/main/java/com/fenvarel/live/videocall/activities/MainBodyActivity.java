/*
 * Lets the user pick one of four body types, then moves on to Setting_And_GoToAppActivity or to
 * PermissionActivity. Each type is drawn as a pair of image views, one unpressed and one pressed.
 * The chosen type is held only in which pressed view is visible, and the continue handler reads
 * that visibility back. Continue goes to Setting_And_GoToAppActivity only when this is not the
 * first continue click against this screen's preferences and both camera and microphone checks
 * pass; otherwise it goes to PermissionActivity. Either route may show an interstitial ad before
 * launching.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.permission.CameraPermissionActivity;
import com.fenvarel.live.videocall.permission.MicrophonePermissionActivity;
import com.fenvarel.live.videocall.permission.PermissionActivity;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;
import ads.BannerAdHelper;

public class MainBodyActivity extends AppCompatActivity {

    /**
     * Four unpress/press pairs. After any type is clicked, exactly one press view is visible and
     * the unpress views of the other three types are shown.
     */
    ImageView bodyBtn1Unpress,bodyBtn1Press,bodyBtn2Unpress,bodyBtn2Press,bodyBtn3Unpress,bodyBtn3Press,bodyBtn4Unpress,bodyBtn4Press;
    Button continueButton;
    LinearLayout adsLayout;
    BannerAdHelper adsHelper;
    /**
     * Per-activity preference file that holds the firstTime flag. It is assigned in onCreate, so
     * isFirstTime must not run before that.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * Returns true only on the first call ever made against this activity's preference file, and
     * writes firstTime=false as a side effect. Every later call, including after a restart,
     * returns false, so calling it is not a harmless query.
     */
    public boolean isFirstTime() {
        if (preferences.getBoolean("firstTime", true)) {
            preferencesEditor.putBoolean("firstTime", false);
            preferencesEditor.commit();
            preferencesEditor.apply();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack: it opens new_MainAgeActivity explicitly and finishes this
        // screen, so coming here again builds a fresh instance with no selection.
        Intent intent = new Intent(getApplicationContext(), new_MainAgeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_body);



        adsLayout=findViewById(R.id.linearAdsNative);
        // The banner helper is bound to the linearAdsNative container and starts loading right in
        // onCreate, whatever the selection.
        adsHelper=new BannerAdHelper(MainBodyActivity.this, adsLayout,null);
        adsHelper.loadAd();





        // getPreferences keys the file by this activity's class, so
        // "firstTime" here is separate from the flag of the same name on other screens.
        preferences = getPreferences(MODE_PRIVATE);
        // One editor is kept for the activity and reused by every isFirstTime call.
        preferencesEditor = preferences.edit();

        bodyBtn1Unpress=findViewById(R.id.body_btn_1_unpress);
        bodyBtn1Press=findViewById(R.id.body_btn_1_press);
        bodyBtn2Unpress=findViewById(R.id.body_btn_2_unpress);
        bodyBtn2Press=findViewById(R.id.body_btn_2_press);
        bodyBtn3Unpress=findViewById(R.id.body_btn_3_unpress);
        bodyBtn3Press=findViewById(R.id.body_btn_3_press);
        bodyBtn4Unpress=findViewById(R.id.body_btn_4_unpress);
        bodyBtn4Press=findViewById(R.id.body_btn_4_press);

        continueButton = findViewById(R.id.btn_continue);



        // Each of the four listeners shows its own pair as pressed and resets the other three to
        // unpressed, which gives radio-button behavior. No listener is set on the press views, so
        // tapping the already selected type changes nothing.
        bodyBtn1Unpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bodyBtn1Unpress.setVisibility(View.GONE);
                bodyBtn1Press.setVisibility(View.VISIBLE);
                bodyBtn2Press.setVisibility(View.GONE);
                bodyBtn3Press.setVisibility(View.GONE);
                bodyBtn4Press.setVisibility(View.GONE);

                bodyBtn2Unpress.setVisibility(View.VISIBLE);
                bodyBtn3Unpress.setVisibility(View.VISIBLE);
                bodyBtn4Unpress.setVisibility(View.VISIBLE);
                // Continue is enabled from the first selection on, and nothing in this class
                // disables it again.
                continueButton.setEnabled(true);
            }
        });

        bodyBtn2Unpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bodyBtn2Unpress.setVisibility(View.GONE);
                bodyBtn2Press.setVisibility(View.VISIBLE);
                bodyBtn1Press.setVisibility(View.GONE);
                bodyBtn3Press.setVisibility(View.GONE);
                bodyBtn4Press.setVisibility(View.GONE);



                bodyBtn1Unpress.setVisibility(View.VISIBLE);
                bodyBtn3Unpress.setVisibility(View.VISIBLE);
                bodyBtn4Unpress.setVisibility(View.VISIBLE);
                continueButton.setEnabled(true);
            }
        });

        bodyBtn3Unpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bodyBtn3Unpress.setVisibility(View.GONE);
                bodyBtn3Press.setVisibility(View.VISIBLE);
                bodyBtn1Press.setVisibility(View.GONE);
                bodyBtn2Press.setVisibility(View.GONE);
                bodyBtn4Press.setVisibility(View.GONE);

                bodyBtn1Unpress.setVisibility(View.VISIBLE);
                bodyBtn2Unpress.setVisibility(View.VISIBLE);
                bodyBtn4Unpress.setVisibility(View.VISIBLE);
                continueButton.setEnabled(true);
            }
        });

        bodyBtn4Unpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bodyBtn4Unpress.setVisibility(View.GONE);
                bodyBtn4Press.setVisibility(View.VISIBLE);
                bodyBtn1Press.setVisibility(View.GONE);
                bodyBtn2Press.setVisibility(View.GONE);
                bodyBtn3Press.setVisibility(View.GONE);

                bodyBtn1Unpress.setVisibility(View.VISIBLE);
                bodyBtn2Unpress.setVisibility(View.VISIBLE);
                bodyBtn3Unpress.setVisibility(View.VISIBLE);
                continueButton.setEnabled(true);
            }
        });


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFirstTime is evaluated first and short-circuits the rest. So the very first
                // continue click always takes the permission route and clears the flag, even when
                // no type is selected yet. The static permission checks are reached only from the
                // second click on.
                if (!isFirstTime() && CameraPermissionActivity.hasCameraPermission() && MicrophonePermissionActivity.hasMicrophonePermission())
                {
                    // A type counts as chosen when its press view is VISIBLE; this is the only
                    // place the selection is read.
                    if (bodyBtn1Press.getVisibility() == View.VISIBLE || bodyBtn2Press.getVisibility() == View.VISIBLE || bodyBtn3Press.getVisibility() == View.VISIBLE || bodyBtn4Press.getVisibility() == View.VISIBLE ) {

                        Intent intent = new Intent(MainBodyActivity.this, Setting_And_GoToAppActivity.class);

                        // With interstitials on, the two ad sources are tried in a fixed order:
                        // InterstitialAdManager first, then the App-level ad.
                        boolean adsEnabled = App.shouldShowInterstitial();
                        if (adsEnabled) {
                                // show a ready interstitial first, otherwise open the screen directly
                                if (InterstitialAdManager.isLoaded()) {
                                    InterstitialAdManager.showAndLaunch(MainBodyActivity.this, intent, false);
                                } else if (App.isInterstitialLoaded()) {
                                    App.showInterstitialThenLaunch(MainBodyActivity.this, intent, false);
                                } else {
                                    startActivity(intent);
                                }
                        } else {
                            startActivity(intent);
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please select any body type", Toast.LENGTH_LONG).show();

                    }

                }
                else {
                    // Same selection test as the first branch; here the target is
                    // PermissionActivity and the ad dispatch is identical.
                    if (bodyBtn1Press.getVisibility() == View.VISIBLE || bodyBtn2Press.getVisibility() == View.VISIBLE || bodyBtn3Press.getVisibility() == View.VISIBLE || bodyBtn4Press.getVisibility() == View.VISIBLE ) {

                        Intent intent = new Intent(MainBodyActivity.this, PermissionActivity.class);



                        boolean adsEnabled = App.shouldShowInterstitial();
                        if (adsEnabled) {
                                // show a ready interstitial first, otherwise open the screen directly
                                if (InterstitialAdManager.isLoaded()) {
                                    InterstitialAdManager.showAndLaunch(MainBodyActivity.this, intent, false);
                                } else if (App.isInterstitialLoaded()) {
                                    App.showInterstitialThenLaunch(MainBodyActivity.this, intent, false);
                                } else {
                                    startActivity(intent);
                                }
                        } else {
                            startActivity(intent);
                        }


                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please select any body type", Toast.LENGTH_LONG).show();
                    }



                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
