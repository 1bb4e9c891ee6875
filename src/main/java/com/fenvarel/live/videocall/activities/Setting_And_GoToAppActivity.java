/*
 * Shows a banner ad and two buttons: one goes on to new_UsernameDetailActivity, perhaps behind an
 * interstitial, and one opens SettingActivity. onCreate also reads the installed version name and
 * logs it. Back leaves for MainBodyActivity and finishes this screen.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.amipaappsstudio.videochat.videocall.talk.R;

import ads.AdInitializer;
import ads.BannerAdHelper;

import adconfig.InterstitialAdManager;

public class Setting_And_GoToAppActivity extends AppCompatActivity {

    Button goToButton, appSettingButton;

    @Override
    public void onBackPressed() {
        // Back goes to MainBodyActivity instead of the previous screen.
        startActivity(new Intent(getApplicationContext(), MainBodyActivity.class));
        finish();
    }

    LinearLayout adsLayout;
    BannerAdHelper adHelper;
    /**
     * Stays empty if the package lookup fails.
     */
    String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_app);
        goToButton = (Button) findViewById(R.id.btn_goto);
        appSettingButton = (Button) findViewById(R.id.btn_app_setting);

        AdInitializer adInitializer = new AdInitializer(this);
        adInitializer.initialize();

        adsLayout = (LinearLayout) findViewById(R.id.linearAdsNative);
        adHelper = new BannerAdHelper(this, adsLayout, null);

        adHelper.loadAd();

        try {
            versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("Current Version", "::" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        goToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting_And_GoToAppActivity.this, new_UsernameDetailActivity.class);
                // Prefers the InterstitialAdManager ad, then App's ad, and otherwise opens the
                // next screen at once; this screen stays on the back stack.
                if (App.shouldShowInterstitial()) {
                    if (InterstitialAdManager.isLoaded()) {
                        InterstitialAdManager.showAndLaunch(Setting_And_GoToAppActivity.this, intent, false);
                    } else if (App.isInterstitialLoaded()) {
                        App.showInterstitialThenLaunch(Setting_And_GoToAppActivity.this, intent, false);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        });


        appSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                // Finishing here means back from SettingActivity skips this screen.
                finish();
            }
        });


    }
}
