/*
 * Runs the screen where the user starts a video-call search. onCreate loads a banner ad, sets the
 * screen-closed preference to false, stores the emoji asset names in Constants.stringList and
 * starts registering the user with the server. Tapping start shows a one-time consent dialog, then
 * a 500 ms searching indicator, then the gate in checkBluetoothAndConnect. That gate leads to
 * connect, which checks for a ban and for camera and microphone permission before opening
 * LiveVideoCallActivity. The report button leads through two dialogs to blockRecentUser, which
 * needs the Constants.registerModel that registerUser fills in. Back press marks the screen closed
 * and moves to another screen.
 */
package com.fenvarel.live.videocall.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.retromodel.RegisterModel;
import com.fenvarel.live.videocall.retromodel.VideoCallUserModel;
import com.fenvarel.live.videocall.naughtbroadcastreceiver.utils.PhoneStateDispatcher;
import com.fenvarel.live.videocall.utils.Constants;
import com.amipaappsstudio.videochat.videocall.talk.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import ads.AdInitializer;
import ads.BannerAdHelper;

import api.ApiClient;
import api.ApiService;

import adconfig.InterstitialAdManager;

import listeners.PhoneStateListener;

import prefs.PrefUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.DataStore;

public class SearchActivity extends AppCompatActivity implements PhoneStateListener {


    /**
     * Static, so it outlives this instance; onCreate sets it to true.
     */
    public static boolean isActive;
    DataStore dataStore;
    public LinearLayout startLayout;
    public AVLoadingIndicatorView progressView;
    public TextView searchText;
    int counter = 0;
    LinearLayout adsLayout;
    BannerAdHelper bannerAdHelper;
    /**
     * Read from the "isRunForCall" extra in readIntentExtras and onNewIntent; false when there are
     * no extras.
     */
    private boolean runForCall;
    /**
     * Counts resumes since the last banner reload; onResume resets it to zero after each reload.
     */
    private int resumeCount = 0;

    /**
     * Checks for a ban, then for permissions, then opens the call screen. With code 111,
     * EasyPermissions runs this method again once the request below grants both permissions,
     * because onRequestPermissionsResult forwards the results.
     */
    @AfterPermissionGranted(111)
    private void connect() {


        // The ban dialog appears only when the flag is set and the label is non-null and not
        // "user_block"; a "user_block" label goes on to the permission check. Exit finishes this
        // screen.
        if (Constants.dialogShown && Constants.label != null && !Constants.label.equals("user_block")) {

            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SearchActivity.this);
            dlgAlert.setTitle("Banned");
            dlgAlert.setMessage(Constants.label);
            dlgAlert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            dlgAlert.show();


        } else {

            String perms[] = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

            if (EasyPermissions.hasPermissions(this, perms)) {

                Intent intent = new Intent(SearchActivity.this, LiveVideoCallActivity.class);

                // The interstitial loaded by InterstitialAdManager is preferred, then the one held
                // by App; if neither is ready, the call screen opens at once rather than waiting
                // for an ad.
                if (App.shouldShowInterstitial()) {
                    if (InterstitialAdManager.isLoaded()) {
                        InterstitialAdManager.showAndLaunch(SearchActivity.this, intent, false);
                    } else if (App.isInterstitialLoaded()) {
                        App.showInterstitialThenLaunch(SearchActivity.this, intent, false);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);

                }
            } else {

                // The request code matches the annotation on this method, so granting both
                // permissions reruns connect.
                EasyPermissions.requestPermissions(this, "Need some permissions", 111, perms);
            }

        }

    }

    /**
     * The preference defaults to true, so searching is skipped until onCreate has written false.
     * Below Android 12 the SDK check fails and connect runs whatever checkSelfPermission reports.
     * When BLUETOOTH_CONNECT is requested, code 2 does not match the annotation on connect, so
     * connect runs only on a later tap.
     */
    private void checkBluetoothAndConnect() {
        // Skip when the search screen is marked closed or there is no connection.
        if (PrefUtils.getBoolean(PrefUtils.KEY_SEARCH_CLOSED, true, this) || !Constants.hasInternetConnection(this)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
            Toast.makeText(this, "Allow BLUETOOTH CONNECT Permission", Toast.LENGTH_SHORT).show();
        } else {
            connect();
        }
    }


    /**
     * A missing key gives false from getBoolean.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            runForCall = extras.getBoolean("isRunForCall");
        }
    }

    private void initViews() {
        startLayout = (LinearLayout) findViewById(R.id.linearStart);
        progressView = (AVLoadingIndicatorView) findViewById(R.id.stylishProgress);
        searchText = (TextView) findViewById(R.id.tvSearch);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The first tap shows the consent dialog, and accepting it starts the search.
                // Later taps search at once.
                if (Constants.isFirstRun(SearchActivity.this)) {
                    showCallConfirmDialog();
                } else {
                    showSearching();
                }


            }
        });

        TextView tvTermsCondition = (TextView) findViewById(R.id.tvTermsCondition);
        // This text replaces whatever the layout sets.
        tvTermsCondition.setText("By using this video chat you agree with our rules. Rules violators will be banned. Try to keep your face visible in camera frame.");
        tvTermsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SearchActivity.this, TermsAndConditionActivity.class));

            }
        });
    }

    /**
     * Called from back press when App.showAppOpenFlag is "true".
     */
    private void finishSearchFlow() {
        resetSearchState();
        releaseAdState();
        openSelectCountry();
    }

    private void openSelectCountry() {
        startActivity(new Intent(this, SelectCountryActivity.class));
        // Finishing after the start removes this screen from the back stack.
        finish();
    }

    private void resetSearchState() {
    }

    private void releaseAdState() {
    }

    /**
     * This sends the registered user's id and Constants.message. Without a registered user, or
     * when the server refuses, the failure toast is shown.
     */
    void blockRecentUser() {

        if (Constants.registerModel == null) {
            Toast.makeText(SearchActivity.this, "Blocked Recent user onFailure", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the registered user's id and Constants.message. On Android, Retrofit delivers the
        // callbacks on the main thread, so the toasts can be shown there directly.
        ApiClient.getClient().create(ApiService.class).blockUser(Constants.registerModel.getId(), Constants.message)
                .enqueue(new Callback<VideoCallUserModel>() {
                    @Override
                    public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {

                        // The body is null for a non-2xx reply. A false status means the server
                        // refused. Both show the failure toast.
                        if (response.body() == null || !response.body().isStatus()) {
                            Toast.makeText(SearchActivity.this, "Blocked Recent user onFailure", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(SearchActivity.this, "Blocked Recent user Successfully", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                        Toast.makeText(SearchActivity.this, "Blocked Recent user onFailure", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Hides start and shows the spinner for 500 ms. After that it runs the gate and then restores
     * start whatever the outcome, so the user can tap again after a permission request or a ban
     * dialog.
     */
    public void showSearching() {
        searchText.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.INVISIBLE);

        // The no-argument Handler uses the current thread's looper; the callers are click
        // handlers, so that is the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBluetoothAndConnect();

                searchText.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                startLayout.setVisibility(View.VISIBLE);

            }
        }, 500);

    }


    /**
     * Constants.registerModel is replaced with the response body, which Retrofit leaves null for
     * a non-2xx status. A network failure leaves the earlier value unchanged.
     */
    void registerUser() {

        // The call is asynchronous, so a report made before the reply finds registerModel null and
        // gets the failure toast.
        ApiClient.getClient().create(ApiService.class).registerUser(Constants.getUserName(this), Constants.getAndroidId())
                .enqueue(new Callback<RegisterModel>() {
                    @Override
                    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {

                        Constants.registerModel = response.body();

                    }

                    @Override
                    public void onFailure(Call<RegisterModel> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onPhoneStateChanged(Context context, Intent intent) {
        // Phone state changes need no handling on this screen.
    }

    /**
     * Lists the file names under assets/emojis and puts a new list in Constants.stringList on each
     * call. The shared list is returned. An IOException goes to the caller; onCreate catches it.
     */
    public ArrayList<String> loadEmojis() throws IOException {

        String emojis[] = getAssets().list("emojis");
        Constants.stringList = new ArrayList<>();

        for (int i = 0; i < emojis.length; i++) {
            Constants.stringList.add(emojis[i]);
        }

        return Constants.stringList;

    }

    /**
     * Yes leads on to the report dialog; No only closes this one.
     */
    void showBlockDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SearchActivity.this);
        dlgAlert.setTitle("Block User");
        dlgAlert.setMessage("Are you sure want to banned recent user?");
        dlgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                showReportDialog();
            }
        });
        dlgAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dlgAlert.show();
    }

    /**
     * The dialog can't be cancelled, so one of the four buttons must be chosen. All four do the
     * same thing, and the button chosen is not sent; the request carries only Constants.message.
     */
    public void showReportDialog() {

        final Dialog reportDialog = new Dialog(SearchActivity.this, R.style.AdsDialog);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.report_dialog);
        reportDialog.setCancelable(false);
        reportDialog.show();
        Button b1 = (Button) reportDialog.findViewById(R.id.btn_1);

        Button b2 = (Button) reportDialog.findViewById(R.id.btn_2);

        Button b3 = (Button) reportDialog.findViewById(R.id.btn_3);

        Button b4 = (Button) reportDialog.findViewById(R.id.btn_4);

        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
                blockRecentUser();
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
                blockRecentUser();
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
                blockRecentUser();

            }
        });

        b4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
                blockRecentUser();
            }
        });

    }


    /**
     * The dialog can't be cancelled and has only the accept button. The first-run flag is cleared
     * only by accepting, so later taps skip this dialog.
     */
    public void showCallConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.alertdialog_content));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept_process), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Constants.setFirstRun(SearchActivity.this, false);

                showSearching();
            }
        });
        builder.show();
    }


    @Override
    public void onBackPressed() {
        App.getAppInstance().searchActivity = null;
        // Marking the screen closed makes a delayed checkBluetoothAndConnect that is still pending
        // return early, so no call starts after leaving.
        PrefUtils.putBoolean(PrefUtils.KEY_SEARCH_CLOSED, true, this);

        if (App.showAppOpenFlag.equals("true")) {
            finishSearchFlow();
        } else {
            startActivity(new Intent(this, new_UsernameDetailActivity.class));
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake while searching.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);

        AdInitializer adInitializer = new AdInitializer(SearchActivity.this);
        adInitializer.initialize();

        adsLayout = (LinearLayout) findViewById(R.id.linearAdsNative);
        bannerAdHelper = new BannerAdHelper(this, adsLayout, null);

        bannerAdHelper.loadAd();


        isActive = true;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Registering this instance first lets the guarded reset in onDestroy tell whether a newer
        // instance has replaced it.
        App.getAppInstance().searchActivity = this;
        readIntentExtras();
        initViews();
        dataStore = new DataStore(getApplicationContext());
        PhoneStateDispatcher.setListener(this);
        // Clears the closed flag so the gate in checkBluetoothAndConnect allows searching.
        PrefUtils.putBoolean(PrefUtils.KEY_SEARCH_CLOSED, false, this);
        try {
            loadEmojis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started early so Constants.registerModel is likely set before the user reports someone.
        registerUser();

        View v = findViewById(R.id.linearreportrecent);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlockDialog();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Also cleared here, for a screen closed by the ban dialog or by the system.
        if (App.getAppInstance().searchActivity == this) {
            // The identity check keeps a newer instance that registered itself in onCreate from
            // being cleared.
            App.getAppInstance().searchActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without setIntent, getIntent still returns the first intent, so the new extra is read
        // here.
        if (intent.getExtras() != null)
            runForCall = intent.getExtras().getBoolean("isRunForCall");
    }

    @Override
    protected void onPause() {
        Log.d("logout", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the native ad on every third resume.
        resumeCount++;
        // onCreate loads the banner first. Resumes then count 1, 2, 3; the third reloads and
        // resets to zero, so reloads come at resumes 3, 6, 9 and so on.
        if (resumeCount >= 3) {
            resumeCount = 0;
            bannerAdHelper.loadAd();
        }

        Log.d("logout", "onResume");


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results on lets EasyPermissions call connect through its annotation when
        // code 111 is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
