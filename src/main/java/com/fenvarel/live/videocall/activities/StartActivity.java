/*
 * Serves as the home menu after the splash. It initializes ads through AdInitializer, loads a
 * banner into linearAdsNative and wires four buttons. Start opens new_MainAgeActivity, behind an
 * interstitial when App allows one and one is ready. Share, privacy policy and rate-us rely on
 * system intents or Constants helpers. Back never leaves directly; it opens an exit dialog that
 * carries its own banner.
 */
package com.fenvarel.live.videocall.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;

import ads.AdInitializer;
import ads.BannerAdHelper;

import adconfig.InterstitialAdManager;

public class StartActivity extends AppCompatActivity {

    LinearLayout adContainer;
    BannerAdHelper nativeAdHelper;
    ProgressDialog progressDialog;
    /**
     * Builds a custom dialog that cannot be cancelled, so only its two buttons close it. A
     * separate BannerAdHelper, not the field one, loads a banner into the dialog's own container.
     */
    public void showExitDialog() {
        Dialog dialog = new Dialog(this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.show();

        TextView txtTile_dialog = (TextView) dialog.findViewById(R.id.txtTileDialog);
        TextView txtMessage_dialog = (TextView) dialog.findViewById(R.id.txtMessageDialog);

        LinearLayout linearAdsNative_dialog = (LinearLayout) dialog.findViewById(R.id.linearAdsNative_dialog);
        BannerAdHelper nativeAdHelper = new BannerAdHelper(this, linearAdsNative_dialog , null);
        nativeAdHelper.loadAd();

        Button negativeButton = (Button) dialog.findViewById(R.id.btnNegative);
        Button positiveButton = (Button) dialog.findViewById(R.id.btnPositive);

        txtTile_dialog.setText("Exit");
        txtMessage_dialog.setText("Are you sure want to exit from app?");
        positiveButton.setText("Yes");
        negativeButton.setText("No");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Yes opens the launcher's home screen and finishes only this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);

        // Ads are initialized before the banner helper is asked to load.
        AdInitializer adInitializer = new AdInitializer(this);


                        adInitializer.initialize();


        adContainer = (LinearLayout) findViewById(R.id.linearAdsNative);
        nativeAdHelper = new BannerAdHelper(this, adContainer, null);
        nativeAdHelper.loadAd();




        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StartActivity.this, new_MainAgeActivity.class);
                // Order of choice: App.shouldShowInterstitial gates all ads, then the ad preloaded
                // by InterstitialAdManager during the splash is tried, then App's own loaded
                // interstitial, and otherwise the age screen opens with no ad. In both ad branches
                // the intent is handed to the ad code to launch rather than started here.
                if (App.shouldShowInterstitial()) {
                    // Prefer splash preload if available
                    if (InterstitialAdManager.isLoaded()) {
                        InterstitialAdManager.showAndLaunch(StartActivity.this, intent, false);
                    } else if (App.isInterstitialLoaded()) {
                        App.showInterstitialThenLaunch(StartActivity.this, intent, false);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }



            }
        });
        findViewById(R.id.btn_shareapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text joins two string resources around the app name and ends with the
                // store listing address for this package.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext1)
                        + " "
                        + getString(R.string.app_name)
                        + getString(R.string.sharetext2)
                        + "https://play.google.com/store/apps/details?id="
                        + getPackageName());
                intent.setType("text/plain");
                // If Constants.canHandleIntent reports no app for plain-text sharing, a toast is
                // shown instead of starting the intent.
                if (Constants.canHandleIntent(StartActivity.this, intent)) {
                    startActivity(intent);
                } else {
                    Toast.makeText(StartActivity.this, getString(R.string.noapp_available), Toast.LENGTH_SHORT).show();
                }

            }
        });
        findViewById(R.id.btn_privacypolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The privacy policy opens only with a connection; offline, a toast is shown.
                if(Constants.hasInternetConnection(StartActivity.this)) {
                    Constants.showPrivacyPolicy(StartActivity.this);

                }else{
                    Toast.makeText(StartActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
        findViewById(R.id.btn_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Constants.hasInternetConnection(StartActivity.this)) {
                    // Opens the store listing for this package in whichever app handles the view
                    // intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }else{
                    Toast.makeText(StartActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    @Override
    protected void onDestroy() {
        // progressDialog is dismissed here only when it has been set.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back always shows the exit dialog instead of
        // closing the screen.
        showExitDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
