/*
 * Collects a display name and an 18+ confirmation, then launches the next screen. An interstitial
 * ad may come first, and the first confirmed tap ever shows a rating prompt instead. onCreate
 * wires the views, loads a native ad and a banner into the same container, and pre-fills the name
 * when started for editing. The continue handler gates on the checkbox, then on a one-shot
 * preference flag, then on a non-blank name. Only after those checks does it save the name and
 * start the target activity. Back navigation and both dialogs branch on App.showAppOpenFlag or on
 * the user's choice in the dialog.
 */
package com.fenvarel.live.videocall.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ads.BannerAdHelper;
import adconfig.InterstitialAdManager;
import config.AdSettings;

/**
 * Screen where the user enters a display name and confirms the 18+ checkbox. Continue leads to
 * GenderActivity when App.showAppOpenFlag is "true", otherwise to SearchActivity.
 */
public class new_UsernameDetailActivity extends AppCompatActivity {

    /**
     * Opens this app's store listing by passing its package name to an ACTION_VIEW intent. If no
     * installed app can handle the link, it shows a toast instead of crashing. It is reached only
     * from the rating dialog, for 4 or 5 stars.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find playstore app", Toast.LENGTH_LONG).show();
        }
    }

    EditText nameEdit;
    CheckBox ageCheckBox;
    /**
     * The activity-private preference file from getPreferences. It holds only the firstTime flag
     * and is separate from the Constants.prefName file that stores the user name.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Button continueButton;

    /**
     * Created lazily by loadBannerAd and only kept for the banner it adds to adsContainer.
     */
    AdView bannerAdView;
    LinearLayout adsContainer;
    BannerAdHelper nativeAds;

    /**
     * Adds a banner only when AdSettings allows ads and the container still has no child. If the
     * native helper has already placed a view there, no banner is added.
     */
    void loadBannerAd() {
        if (AdSettings.canShowAds(this) && adsContainer.getChildCount() <= 0) {
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.SMART_BANNER);
            bannerAdView.setAdUnitId(App.bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();

            adsContainer.addView(bannerAdView);
            bannerAdView.loadAd(adRequest);
        }
    }

    /**
     * Returns true exactly once per install of this preference file. The first call finds the
     * default true and stores false; every later call finds false. For example, the first continue
     * tap shows the rate dialog, and the second tap goes on to name validation.
     */
    public boolean consumeFirstTime() {
        if (preferences.getBoolean("firstTime", true)) {
            preferencesEditor.putBoolean("firstTime", false);
            preferencesEditor.commit();
            preferencesEditor.apply();
            return true;
        }
        return false;
    }

    /**
     * App.showAppOpenFlag must be non-null, since equals is called on it. When it is "true", back
     * leads to Setting_And_GoToAppActivity and closes this screen; otherwise the user must confirm
     * exiting.
     */
    @Override
    public void onBackPressed() {
        if (App.showAppOpenFlag.equals("true")) {
            startActivity(new Intent(getApplicationContext(), Setting_And_GoToAppActivity.class));
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. It loads its own native ad
     * into the dialog's container, separate from the screen's ad container.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView textView = dialog.findViewById(R.id.txtTileDialog);
        TextView textViewMessage = dialog.findViewById(R.id.txtMessageDialog);
        LinearLayout adsContainer = dialog.findViewById(R.id.linearAdsNative_dialog);
        BannerAdHelper nativeAds = new BannerAdHelper(this, adsContainer, null);
        nativeAds.loadAd();


        Button btnNagative = dialog.findViewById(R.id.btnNegative);
        Button btnPositive = dialog.findViewById(R.id.btnPositive);
        textView.setText("Exit");
        textViewMessage.setText("Are you sure want to exit from app?");
        btnPositive.setText("Yes");
        btnNagative.setText("No");
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "Yes" brings the launcher home screen to the front and finishes this activity;
                // it does not end the process.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        btnNagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });




    }

    /**
     * Opens a cancelable rating dialog. Its OK image reads the star rating and acts on the
     * whole-star value.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this, R.style.AdsDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView rateDialogCancelTV = (ImageView) dialog.findViewById(R.id.img_dialo_cancel);
        ImageView rateDialogOkTV = (ImageView) dialog.findViewById(R.id.img_dialog_ok);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        rateDialogCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rateDialogOkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast truncates the rating, so 4.5 stars becomes 4 and opens the store, while
                // 0.5 becomes 0.
                int ratingValue = (int) ratingBar.getRating();

                switch (ratingValue) {
                    // Ratings of 1 to 3 only close the dialog.
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                    case 4:
                        dialog.dismiss();
                        openPlayStore();
                        break;
                    case 5:
                        dialog.dismiss();
                        openPlayStore();
                        break;
                    // No stars keeps the dialog open. It shows a toast and vibrates with the
                    // pattern off 0, on 50, off 50, on 50, off 50, on 100 ms; -1 means the pattern
                    // does not repeat.
                    case 0:
                        Toast.makeText(getApplicationContext(), "Please give rate...", Toast.LENGTH_LONG).show();
                        Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        myVib.vibrate(new long[] { 0, 50, 50, 50, 50, 100 }, -1);
                        break;

                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usename_detail);

        nameEdit = findViewById(R.id.edit_name);
        ageCheckBox = findViewById(R.id.chkAccept);
        continueButton = findViewById(R.id.btn_continue);


        adsContainer = findViewById(R.id.linearAdsNative);
        nativeAds = new BannerAdHelper(this, adsContainer, null);
        nativeAds.loadAd();

        loadBannerAd();


        // The editor is kept in a field so consumeFirstTime can write through it later.
        preferences = getPreferences(MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);


        // In edit mode the name saved under Constants.prefKeyName is shown, or an empty field if
        // none was saved.
        if (isEdit) {
            SharedPreferences preferences = getSharedPreferences(Constants.prefName, MODE_PRIVATE);
            String name = preferences.getString(Constants.prefKeyName, "");
            preferences.getInt(Constants.prefKeyGender, 1);
            nameEdit.setText(name);
        }

        // The checkbox is checked first and the first-time prompt comes before name validation. So
        // the very first confirmed tap only shows the rating dialog, even when a valid name has
        // been entered. A name is saved trimmed; blank or whitespace-only input gets an error on
        // the field.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ageCheckBox.isChecked()) {
                    if (App.showAppOpenFlag.equals("true")) {
                        final Intent intent1 = new Intent(new_UsernameDetailActivity.this, GenderActivity.class);
                        if (consumeFirstTime()) {
                            showRateDialog();
                        } else if (nameEdit.getText().toString().trim().equals("")) {
                            nameEdit.setError("Enter display name");
                            nameEdit.requestFocus();
                        } else {
                            Constants.setUserName(new_UsernameDetailActivity.this, nameEdit.getText().toString().trim());
                            Log.e("name", nameEdit.getText().toString().trim());

                            // When an interstitial is due, InterstitialAdManager's ad is tried
                            // first, then App's own. If neither is loaded, the target starts
                            // directly.
                            if (App.shouldShowInterstitial()) {
                                if (InterstitialAdManager.isLoaded())
                                    InterstitialAdManager.showAndLaunch(new_UsernameDetailActivity.this, intent1, false);
                                else if (App.isInterstitialLoaded())
                                    App.showInterstitialThenLaunch(new_UsernameDetailActivity.this, intent1, false);
                                else
                                    startActivity(intent1);
                            } else startActivity(intent1);
                        }
                    } else {
                        // Same sequence as the branch above, but targeting SearchActivity.
                        final Intent intent = new Intent(new_UsernameDetailActivity.this, SearchActivity.class);
                        if (consumeFirstTime()) {
                            showRateDialog();
                        } else if (nameEdit.getText().toString().trim().equals("")) {
                            nameEdit.setError("Enter display name");
                            nameEdit.requestFocus();
                        } else {
                            Constants.setUserName(new_UsernameDetailActivity.this, nameEdit.getText().toString().trim());
                            Log.e("name", nameEdit.getText().toString().trim());

                            if (App.shouldShowInterstitial()) {
                                if (InterstitialAdManager.isLoaded())
                                    InterstitialAdManager.showAndLaunch(new_UsernameDetailActivity.this, intent, false);
                                else if (App.isInterstitialLoaded())
                                    App.showInterstitialThenLaunch(new_UsernameDetailActivity.this, intent, false);
                                else
                                    startActivity(intent);
                            } else startActivity(intent);
                        }
                    }

                } else {
                    // Nothing is saved or launched until the 18+ box is checked.
                    Toast.makeText(getApplicationContext(), "Check if you are 18+", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The rules text is set in code and replaces any text from the layout; tapping it opens
        // TermsAndConditionActivity.
        TextView tvTermsCondition = (TextView) findViewById(R.id.tvTermsCondition);
        tvTermsCondition.setText("By using this video chat you agree with our rules. Rules violators will be banned. Try to keep your face visible in camera frame.");

        tvTermsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(new_UsernameDetailActivity.this, TermsAndConditionActivity.class));

            }
        });

    }




}
