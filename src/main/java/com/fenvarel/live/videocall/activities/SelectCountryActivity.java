/*
 * Shows five banner ad slots over a tappable main layout that leads to SearchActivity. With a
 * network connection the search screen may open behind an interstitial and this screen stays
 * underneath. Without a network the search screen opens directly and this screen finishes. Back
 * goes to GenderActivity.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;

import ads.BannerAdHelper;

import adconfig.InterstitialAdManager;

public class SelectCountryActivity extends AppCompatActivity {
    LinearLayout mainLayout;

    @Override
    public void onBackPressed() {
        // Back replaces this screen with GenderActivity instead of returning to the previous one.
        startActivity(new Intent(getApplicationContext(), GenderActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);

        mainLayout = findViewById(R.id.main_layout);

       // Each slot gets its own helper, which is not kept after loading.
       new BannerAdHelper(this, (LinearLayout) findViewById(R.id.linearAdsNative1), null).loadAd();
       new BannerAdHelper(this, (LinearLayout) findViewById(R.id.linearAdsNative2), null).loadAd();
       new BannerAdHelper(this, (LinearLayout) findViewById(R.id.linearAdsNative3), null).loadAd();
       new BannerAdHelper(this, (LinearLayout) findViewById(R.id.linearAdsNative4), null).loadAd();
       new BannerAdHelper(this, (LinearLayout) findViewById(R.id.linearAdsNative5), null).loadAd();

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(SelectCountryActivity.this, SearchActivity.class);
                    // Prefers the InterstitialAdManager ad, then App's ad, and otherwise opens the
                    // search screen at once.
                    if (App.shouldShowInterstitial()) {
                        if (InterstitialAdManager.isLoaded()) {
                            InterstitialAdManager.showAndLaunch(SelectCountryActivity.this, intent, false);
                        } else if (App.isInterstitialLoaded()) {
                            App.showInterstitialThenLaunch(SelectCountryActivity.this, intent, false);
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // With no network this screen finishes, so back from the search screen does
                    // not return here.
                    startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                    finish();
                }
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
