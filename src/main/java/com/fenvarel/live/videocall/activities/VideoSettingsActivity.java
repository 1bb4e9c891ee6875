/*
 * Hosts SettingsFragment with a banner ad above it and checks the start bitrate preference
 * whenever it changes while the screen is resumed. The listener is registered in onResume and
 * removed in onPause on the fragment's SharedPreferences. A bitrate change that stores 0 is reset
 * to the default, and one above 2000 shows a toast and is reset as well. The AdView follows the
 * activity's pause, resume and destroy.
 */
package com.fenvarel.live.videocall.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.utils.Constants;
import com.fenvarel.live.videocall.view.SeekBarPreference;
import com.amipaappsstudio.videochat.videocall.talk.R;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import uihelper.ToastHelper;

import settings.SettingsFragment;

public class VideoSettingsActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SettingsFragment settingsFragment;
    /**
     * Resolved from a string resource in onCreate, before onResume registers the listener that
     * compares keys against it.
     */
    private String prefBitrateKey;


    /**
     * Writes the default from pref_startbitratevalue_default and refreshes the shown value. The
     * write fires onSharedPreferenceChanged again for the same key, so the default must lie
     * between 1 and 2000 or the reset would fail its own check again.
     */
    private void resetBitrateToDefault(SharedPreferences sharedPref) {

        SharedPreferences.Editor sharedEditor = sharedPref.edit();
        sharedEditor.putInt(prefBitrateKey, Integer.parseInt(getString(R.string.pref_startbitratevalue_default)));
        sharedEditor.apply();


        updatePreferenceSummary(sharedPref, prefBitrateKey);
    }

    /**
     * Chooses how to show the stored value by preference type. An EditTextPreference gets its text
     * set, a SeekBarPreference gets the int as its summary (1500 shows as "1500"), and any other
     * type gets the stored string as its summary.
     */
    private void updatePreferenceSummary(SharedPreferences sharedPref, String key) {
        Preference pref = settingsFragment.findPreference(key);

        // Set summary based on pref type
        if (pref instanceof EditTextPreference) {
            EditTextPreference editPref = (EditTextPreference) pref;
            editPref.setText(sharedPref.getString(key, ""));
        } else if (pref instanceof SeekBarPreference) {
            pref.setSummary(String.valueOf(sharedPref.getInt(key, 0)));
        } else {
            pref.setSummary(sharedPref.getString(key, ""));
        }
    }
    LinearLayout adsContainer;

    AdView adView;

    NativeBannerAd nativeBannerAd;


    /**
     * Returns early when offline or when the container already holds a view, so repeated calls
     * never stack a second AdView. Otherwise the banner is added to the container and then loaded.
     */
    void loadBannerAd() {
        if (!Constants.hasInternetConnection(this))
            return;

        if (adsContainer.getChildCount() > 0)
            return;

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(App.bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsContainer.addView(adView);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_settings);

        adsContainer = findViewById(R.id.linearAdsNative);
        loadBannerAd();

        // The fragment is placed with the framework FragmentManager. onResume and onPause reach
        // its preference screen to register and unregister the listener.
        settingsFragment = new SettingsFragment();
        // Display the fragment as the main content.

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, settingsFragment)
                .commit();

        prefBitrateKey = getString(R.string.pref_startbitratevalue_key);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbar.setTitle(getString(R.string.video_settings));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

        // The listener is removed after pausing, so changes made while the screen is not resumed
        // are not checked here.
        settingsFragment.getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
        settingsFragment.getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
        // Keep the start bitrate within its allowed range
        if (key.equals(prefBitrateKey)) {
            // The default is only a fallback for when the key is missing.
            int bitrate = sharedPref.getInt(prefBitrateKey, Integer.parseInt(getString(R.string.pref_startbitratevalue_default)));
            if (bitrate == 0) {
                // A zero bitrate is reset to the default
                resetBitrateToDefault(sharedPref);
            } else if (bitrate > 2000) {
                // For example, a stored 2500 shows the max_value toast and is replaced by the
                // default, while a stored 1800 is left alone.
                ToastHelper.show(getString(R.string.max_value));
                resetBitrateToDefault(sharedPref);
            }
        }
    }

    /**
     * Starts this screen with a plain intent that carries no FLAG_ACTIVITY_NEW_TASK, so the
     * context passed in must be an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VideoSettingsActivity.class);
        context.startActivity(intent);
    }
}
