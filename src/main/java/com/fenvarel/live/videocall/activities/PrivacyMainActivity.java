/*
 * Shows a bundled policy page in a WebView and requires three checkboxes to be checked before the
 * user can continue. On creation it initializes ads, loads the page, shows a terms dialog only
 * when no firstTime flag is stored yet, and may open update dialogs. One update dialog opens when
 * a numeric App.fallbackValue exceeds the installed version code, a check made only while
 * showInterstitialFlag is "true". The other opens whenever showUpdateFlag is "true". Continuing
 * goes to StartActivity through the interstitial dispatch when showAppOpenFlag is "true";
 * otherwise it goes straight to new_UsernameDetailActivity and finishes this screen.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fenvarel.live.App;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;
import ads.AdInitializer;

public class PrivacyMainActivity extends AppCompatActivity {

    AppCompatButton nextButton;
    CheckBox checkBox1, checkBox2, checkBox3;
    WebView webView;

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    boolean backPressedOnce = false;
    LinearLayout adsLayout;

    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };
    private int permissionRequestCode = 114;



    /**
     * Uses the same dispatch order as the other screens: with interstitials on,
     * InterstitialAdManager is tried before the App-level ad, and with no ready ad the activity
     * starts directly. No finish() is called here, unlike the else branch of continueToNextScreen.
     */
    private void openStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);



        boolean adsEnabled = App.shouldShowInterstitial();
        if (adsEnabled) {
                // show a ready interstitial first, otherwise open the screen directly
                if (InterstitialAdManager.isLoaded()) {
                    InterstitialAdManager.showAndLaunch(this, intent, false);
                } else if (App.isInterstitialLoaded()) {
                    App.showInterstitialThenLaunch(this, intent, false);
                } else {
                    startActivity(intent);
                }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Reads and clears a first-run flag: it returns true exactly once for this activity's
     * preference file and false afterwards. Because onCreate calls it, the terms dialog shows on
     * that first creation only and not after rotation or relaunch.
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

    public void loadPrivacyPolicy() {
        try {
            // JavaScript and automatic image loading are both turned on before loadUrl, so the
            // page renders with them enabled.
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.loadUrl("file:///android_asset/ppandtu.html");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void continueToNextScreen() {
        // Compared with the literal string "true"; any other value takes the direct path to
        // new_UsernameDetailActivity.
        if (App.showAppOpenFlag.equals("true")) {
            openStartActivity();
        } else {
            Intent intent = new Intent(this, new_UsernameDetailActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The dialog is non-cancelable and its button never dismisses it, so once shown it stays up;
     * the button only fires a view intent. A non-empty App.ratingCode is used as the target URI;
     * otherwise the store details page built from this app's package name opens.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        // Requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update);
        ((AppCompatButton) dialog.findViewById(R.id.buttonUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!App.ratingCode.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(App.ratingCode));
                    startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent2);
            }
        });
        dialog.show();
    }

    /**
     * Uses the AdsDialog style and is sized to wrap its content. Back and outside touches cannot
     * cancel it, so it closes only through btn_4.
     */
    public void showTermsDialog() {
        final Dialog termsDialog = new Dialog(this, R.style.AdsDialog);
        termsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsDialog.setContentView(R.layout.terms_alert_dialog);
        termsDialog.setCancelable(false);
        termsDialog.show();
        termsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((Button) termsDialog.findViewById(R.id.btn_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termsDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            // A second press inside the 2000 ms window falls through to the default back handling,
            // which finishes the activity.
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The runnable resets the flag, so only a second press within 2000 ms exits.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.privacymain_activity);


        adsLayout = findViewById(R.id.linearAdsNative);
        AdInitializer adInitializer = new AdInitializer(this);
        // Ad setup runs when this screen is created, before the view lookups below.
        adInitializer.initialize();



        this.webView = (WebView) findViewById(R.id.webview);
        this.nextButton = (AppCompatButton) findViewById(R.id.btnNext);
        this.checkBox1 = (CheckBox) findViewById(R.id.chk_1);
        this.checkBox2 = (CheckBox) findViewById(R.id.chk_2);
        this.checkBox3 = (CheckBox) findViewById(R.id.chk_3);
        this.preferences = getPreferences(MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();

        loadPrivacyPolicy();

        // The first-run check consumes the flag here, so the terms dialog cannot appear a second
        // time.
        if (isFirstTime()) {
            showTermsDialog();
        }

        //pressed next
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three boxes must be checked; this button has no other way forward.
                if (checkBox1.isChecked() && checkBox2.isChecked() && checkBox3.isChecked()) {
                    continueToNextScreen();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Please Select Checkbox", Toast.LENGTH_LONG).show();
            }
        });

        // The version check runs only when showInterstitialFlag is "true". It is independent of
        // the showUpdateFlag block below, so both update dialogs can open, the later one on top.
        if (App.showInterstitialFlag.equals("true")) {
            try {

                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // If the package lookup failed, info is null here and the outer catch absorbs the
                // resulting exception, so no dialog appears.
                int versionCode = info.versionCode;
                String versionName = info.versionName;

                Log.i("updated version code", String.valueOf(versionCode)+"  "+versionName);

                // Worked case: fallbackValue "12" with versionCode 10 gives 12 > 10, so the dialog
                // and toast show; "10" against 10 shows nothing. A non-numeric fallbackValue
                // throws NumberFormatException, which the outer catch swallows.
                if (Integer.parseInt(App.fallbackValue) > versionCode) {
                    String packageName = getApplicationContext().getPackageName();
                    new UpdateDialog().show(PrivacyMainActivity.this, packageName);

                    Toast.makeText(getApplicationContext(), "please updated", Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {
                e.getStackTrace();
            }


        }

        if (App.showUpdateFlag.equals("true")) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner, non-static class: startActivity and getPackageName inside its listener resolve to the
     * enclosing PrivacyMainActivity, not to the activity passed to show.
     */
    public class UpdateDialog {
        Context context;
        Dialog dialog;
        ActivityManager activityManager;

        /**
         * Builds a fresh non-cancelable dialog on each call from the same layout as
         * showUpdateDialog. The button opens ratingCode when it is non-empty, otherwise the store
         * page for the outer activity's package, and it never dismisses the dialog. pName is only
         * logged.
         */
        public void show(Activity activity, String pName) {
            this.context = activity;
            this.dialog = new Dialog(this.context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setCancelable(false);
            this.dialog.setContentView(R.layout.dialog_update);
            this.activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            Button buttonUpdate = (Button) this.dialog.findViewById(R.id.buttonUpdate);
            Log.i("package name",pName);
            buttonUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!App.ratingCode.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(App.ratingCode));
                        startActivity(intent);
                        return;
                    }
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent2);
                }
            });
            this.dialog.show();
        }



    }


    @Override
    protected void onResume() {
        super.onResume();
    }



}
