/*
 * Collects the user's display name and gender before moving on to country selection, and can
 * reopen with the stored gender preselected when launched with the "isEdit" extra. Gender is held
 * as an int code: 1 for male (also the fallback), 2 for female and 3 for other. A radio group is
 * the source of truth, and each of the male and female choices has a plain image and a selected
 * image whose visibility is swapped to match. On submit, a blank name is rejected; otherwise the
 * code and trimmed name are saved through Constants and the country screen opens, sometimes behind
 * an interstitial ad.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;

import adconfig.InterstitialAdManager;
import ads.BannerAdHelper;

public class GenderActivity extends AppCompatActivity {

    TextView nameText;
    ImageView submitButton;
    RadioGroup genderGroup;
    LinearLayout adsLayout;
    BannerAdHelper bannerAdHelper;
    /**
     * Each gender has two images in the same slot: the plain one is shown when unselected and the
     * "Selected" one when chosen, so each pair should have exactly one visible.
     */
    ImageView femaleImage, maleImage, maleSelectedImage, femaleSelectedImage;


    /**
     * Back does not return to whatever is on the stack; it opens new_MainAgeActivity and closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), new_MainAgeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gender_activity);
        adsLayout = findViewById(R.id.linearAdsNative);
        // The banner fills the linearAdsNative container and is requested as soon as the layout is
        // inflated.
        bannerAdHelper = new BannerAdHelper(this, adsLayout, null);
        bannerAdHelper.loadAd();


        nameText = findViewById(R.id.txt_name);
        genderGroup = findViewById(R.id.radioGroupGender);
        submitButton = findViewById(R.id.txtSubmit);
        maleImage = findViewById(R.id.img_male);
        femaleImage = findViewById(R.id.img_female);
        maleSelectedImage = findViewById(R.id.img_male_select);
        femaleSelectedImage = findViewById(R.id.img_female_select);
        // The listener only handles female and male; checking radioOther leaves both image pairs
        // exactly as they were.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioFemale) {
                    femaleImage.setVisibility(View.GONE);
                    femaleSelectedImage.setVisibility(View.VISIBLE);
                    maleSelectedImage.setVisibility(View.GONE);
                    maleImage.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radiomale) {
                    maleImage.setVisibility(View.GONE);
                    maleSelectedImage.setVisibility(View.VISIBLE);
                    femaleSelectedImage.setVisibility(View.GONE);
                    femaleImage.setVisibility(View.VISIBLE);
                }

            }
        });
        // In edit mode the stored gender code picks the radio button. For example, a stored 3
        // checks radioOther, while a missing value defaults to 1 and checks male.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            String name = getSharedPreferences(Constants.prefName, MODE_PRIVATE).getString(Constants.prefKeyName, "");
            int gender = getSharedPreferences(Constants.prefName, MODE_PRIVATE).getInt(Constants.prefKeyGender, 1);
            // The change listener above is attached, so the preselection also swaps the images.
            if (gender == 2) {
                genderGroup.check(R.id.radioFemale);
            } else if (gender == 3) {
                genderGroup.check(R.id.radioOther);
            } else {
                genderGroup.check(R.id.radiomale);
            }
        }
        // The name field is filled from Constants.getUserName on every launch, whether or not this
        // is an edit.
        String newName =  Constants.getUserName(this);
        nameText.setText(newName);
        // Tapping an image checks its radio button, which also fires the change listener above,
        // and then sets the same visibilities directly.
        femaleImage.setOnClickListener(view -> {
            genderGroup.check(R.id.radioFemale);
            femaleImage.setVisibility(View.GONE);
            femaleSelectedImage.setVisibility(View.VISIBLE);
            maleSelectedImage.setVisibility(View.GONE);
            maleImage.setVisibility(View.VISIBLE);
        });
        maleImage.setOnClickListener(view -> {
            genderGroup.check(R.id.radiomale);
            maleImage.setVisibility(View.GONE);
            maleSelectedImage.setVisibility(View.VISIBLE);
            femaleSelectedImage.setVisibility(View.GONE);
            femaleImage.setVisibility(View.VISIBLE);
        });
        submitButton.setOnClickListener(v -> {
            Intent intent = new Intent(GenderActivity.this, SelectCountryActivity.class);
            // The name is checked and the profile saved first; a ready interstitial then comes
            // before the next screen.
            if (App.shouldShowInterstitial()) {
                // The name is trimmed before the check, so a name made only of spaces such as "
                // " counts as empty and shows the error instead of saving.
                if (nameText.getText().toString().trim().equals("")) {
                    nameText.setError("Enter display name");
                    nameText.requestFocus();
                } else {
                    // The code starts at 1 and is raised only for female or other, so male and a
                    // group with nothing checked are both saved as 1.
                    int gender = 1;
                    if (genderGroup.getCheckedRadioButtonId() == R.id.radioFemale) {
                        gender = 2;
                    } else if (genderGroup.getCheckedRadioButtonId() == R.id.radioOther) {
                        gender = 3;
                    }
                    Constants.saveGenderAndName(GenderActivity.this,
                            gender,
                            nameText.getText().toString().trim());
                    // Two interstitial sources are tried in order: InterstitialAdManager first,
                    // then the one held by App. If neither has an ad loaded, the next screen opens
                    // immediately.
                    if (InterstitialAdManager.isLoaded()) {
                        InterstitialAdManager.showAndLaunch(GenderActivity.this, intent, false);
                    } else if (App.isInterstitialLoaded()) {
                        App.showInterstitialThenLaunch(GenderActivity.this, intent, false);
                    } else {
                        startActivity(intent);
                    }
                }
            } else {
                // When no interstitial is due, the same validation and save run, and the country
                // screen opens directly. This activity is not finished here, so Back from the next
                // screen returns to it.
                if (nameText.getText().toString().trim().equals("")) {
                    nameText.setError("Enter display name");
                    nameText.requestFocus();
                } else {
                    int gender = 1;
                    if (genderGroup.getCheckedRadioButtonId() == R.id.radioFemale) {
                        gender = 2;
                    } else if (genderGroup.getCheckedRadioButtonId() == R.id.radioOther) {
                        gender = 3;
                    }
                    Constants.saveGenderAndName(GenderActivity.this,
                            gender,
                            nameText.getText().toString().trim());
                    startActivity(intent);
                }
            }


        });

    }

    /**
     * onResume only defers to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
