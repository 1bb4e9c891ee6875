/*
 * Asks the user to pick one of three age options before moving on to MainBodyActivity. Each option
 * is a pair of images, one unpressed and one pressed. Tapping an unpressed image shows its pressed
 * twin, restores the other two options to unpressed and enables Continue. Continue checks that
 * some pressed image is visible, then opens MainBodyActivity through the same interstitial choice
 * as StartActivity; otherwise it shows a toast. Back always returns to StartActivity, and a banner
 * ad loads into linearAdsNative.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvarel.live.App;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;

import ads.BannerAdHelper;

public class new_MainAgeActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Holds three pressed/unpressed pairs. After any tap, exactly one pressed image is visible and
     * its unpressed twin is gone, which is the selection state Continue reads.
     */
    ImageView age1UnpressedView, age1PressedView,
            age2UnpressedView, age2PressedView,
            age3UnpressedView, age3PressedView;

      Button continueButton;
    LinearLayout adsContainer;

    private BannerAdHelper nativeAdHelper;

    @Override
    public void onBackPressed() {

        // Instead of the default back behaviour, starts StartActivity and finishes this screen.
        Intent intent = new Intent(getApplicationContext(),
                StartActivity.class);
        startActivity(intent);
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is when window features
        // must be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_age);
        // Switches
        age1UnpressedView = findViewById(R.id.btn_1_unpress);
        age1PressedView = findViewById(R.id.btn_1_press);
        age2UnpressedView = findViewById(R.id.btn_2_unpress);
        age2PressedView = findViewById(R.id.btn_2_press);
        age3UnpressedView = findViewById(R.id.btn_3_unpress);
        age3PressedView = findViewById(R.id.btn_3_press);
        continueButton = findViewById(R.id.btn_continue);
        adsContainer = findViewById(R.id.linearAdsNative);
        nativeAdHelper = new BannerAdHelper(this, adsContainer, null);
        nativeAdHelper.loadAd();


        age1UnpressedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Show the "press" version
                age1PressedView.setVisibility(View.VISIBLE);
                age2PressedView.setVisibility(View.GONE);
                age3PressedView.setVisibility(View.GONE);

                age1UnpressedView.setVisibility(View.GONE);
                age2UnpressedView.setVisibility(View.VISIBLE);
                age3UnpressedView.setVisibility(View.VISIBLE);

                // Enable the proceed button
                continueButton.setEnabled(true);
            }
        });

        // For example, tapping option 2 after option 1 hides pressed 1, shows unpressed 1 again
        // and shows pressed 2. The three handlers differ only in which option they select.
        age2UnpressedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the "press" version
                age2PressedView.setVisibility(View.VISIBLE);
                age1PressedView.setVisibility(View.GONE);
                age3PressedView.setVisibility(View.GONE);

                age2UnpressedView.setVisibility(View.GONE);
                age1UnpressedView.setVisibility(View.VISIBLE);
                age3UnpressedView.setVisibility(View.VISIBLE);

                // Enable the proceed button
                continueButton.setEnabled(true);
            }
        });

        age3UnpressedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the "press" version
                age3PressedView.setVisibility(View.VISIBLE);
                age1PressedView.setVisibility(View.GONE);
                age2PressedView.setVisibility(View.GONE);

                age3UnpressedView.setVisibility(View.GONE);
                age1UnpressedView.setVisibility(View.VISIBLE);
                age2UnpressedView.setVisibility(View.VISIBLE);

                // Enable the proceed button
                continueButton.setEnabled(true);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(new_MainAgeActivity.this,
                       MainBodyActivity.class);

                // The selection is read from the pressed images' visibility, not from the button's
                // enabled state, so a click while none is visible shows the toast.
                if (age1PressedView.getVisibility() == View.VISIBLE || age2PressedView.getVisibility() == View.VISIBLE || age3PressedView.getVisibility() == View.VISIBLE) {

                    // Uses the same order as the start screen: the App gate, then the
                    // splash-preloaded ad, then App's own interstitial, and otherwise a direct
                    // start.
                    if (App.shouldShowInterstitial()) {
                        // Prefer splash preload if available
                        if (InterstitialAdManager.isLoaded()) {
                            InterstitialAdManager.showAndLaunch(new_MainAgeActivity.this, intent, false);
                        } else if (App.isInterstitialLoaded()) {
                            App.showInterstitialThenLaunch(new_MainAgeActivity.this, intent, false);
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }

                } else {

                    Toast toast = Toast.makeText(getApplicationContext(), "Please select any age", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });
    }

}
