/*
 * Runs a full-screen settings menu with a toolbar, one banner ad and five text rows. Every row
 * uses this activity as its click listener, and onClick chooses the action by view id. The rows
 * open video settings, share the app as text, open the store page, open a more-apps link or show
 * the privacy policy. The store, more-apps and privacy rows check the connection first and show a
 * toast when it is missing. The share and more-apps rows also check that some app can handle the
 * intent before starting it.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;

import ads.BannerAdHelper;

/*******************************************************************************
 * Function Description:This activity is used to overall setting relatedtasks..
 *******************************************************************************/
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {


    LinearLayout adsLayout;
    TextView videoSettingsView, shareView, rateView, moreAppsView, privacyView;
    BannerAdHelper adHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added; setContentView comes later
        // for this reason.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //noinspection deprecation
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this,
                android.R.color.white));
        toolbar.setTitle(getString(R.string.settings));
        // The toolbar's up arrow goes through onBackPressed, which finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





        adsLayout =  findViewById(R.id.linearAdsNative);
        adHelper = new BannerAdHelper(this, adsLayout, null);

        adHelper.loadAd();

        videoSettingsView = findViewById(R.id.textVideoSettings);
        shareView =  findViewById(R.id.textShareApp);
        rateView =  findViewById(R.id.textRateUs);
        moreAppsView =  findViewById(R.id.textMoreApps);
        privacyView =  findViewById(R.id.textPrivacyPolicy);




        videoSettingsView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        moreAppsView.setOnClickListener(this);
        privacyView.setOnClickListener(this);






    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {

        // Only finishes, returning to whatever lies below in the task; Setting_And_GoToAppActivity
        // finishes itself before opening this screen.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == android.R.id.home) {
            onBackPressed();

        } else if (viewId == R.id.textVideoSettings) {
            VideoSettingsActivity.launch(this);

        } else if (viewId == R.id.textShareApp) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The text is sharetext1, a space, the app name, sharetext2 and the store link; for
            // package p the link ends in "?id=p".
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext1)
                    + " "
                    + getString(R.string.app_name)
                    + getString(R.string
                    .sharetext2)
                    + "https://play.google.com/store/apps/details?id="
                    + this.getPackageName());
            shareIntent.setType("text/plain");
            // Checking first avoids the ActivityNotFoundException that startActivity throws when
            // no app accepts the intent.
            if (Constants.canHandleIntent(this, shareIntent)) {
                startActivity(shareIntent);
            } else
                Toast.makeText(SettingActivity.this,
                        getString(R.string.noapp_available),
                        Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.textRateUs) {
            if (Constants.hasInternetConnection(this)) {
                // The store page is built from this app's own package name.
                String url = "https://play.google.com/store/apps/details?id="
                        + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } else {
                Toast.makeText(this, "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.textMoreApps) {
            if (Constants.hasInternetConnection(this)) {
                // The link comes from Constants.playStoreUrl instead of this app's package.
                Intent moreappsIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(Constants.playStoreUrl));
                if (Constants.canHandleIntent(
                        this, moreappsIntent)) {
                    startActivity(moreappsIntent);
                } else
                    Toast.makeText(SettingActivity.this,
                            getString(R.string.noapp_available),
                            Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (viewId == R.id.textPrivacyPolicy) {
            if (Constants.hasInternetConnection(this)) {
                // Constants.showPrivacyPolicy shows the policy once the connection check passes.
                Constants.showPrivacyPolicy(this);
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

}
