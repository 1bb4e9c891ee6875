/*
 * Shared static state and helpers: mutable fields read and written across the app, two native URL
 * getters, connectivity and intent checks, a privacy-policy dialog, and accessors for values kept
 * in the PREF_VIDEO shared preferences file. Initialising the class first loads the native-lib
 * library, then runs the field initialisers in order, including building playStoreUrl from
 * App.getAppInstance(). Each preference helper falls back to the application's preferences when
 * given a null context, so it reads and writes the same file either way.
 */
package com.fenvarel.live.videocall.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.fenvarel.live.App;
import com.fenvarel.live.videocall.retromodel.RegisterModel;
import com.amipaappsstudio.videochat.videocall.talk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Constants {

    static {
        // Runs once at class initialisation, before any field initialiser below; if the library
        // cannot be loaded, initialising the class fails and no member can be used.
        System.loadLibrary("native-lib");
    }

    public static RegisterModel registerModel;

    public static String message;

    public static boolean enabled = true;

    /**
     * Built once, at class initialisation, from the running app's package name.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=" + App.getAppInstance().getPackageName();

    public static int pendingCount = 0;

    public static int retryCount = 0;

    public static String text = "";

    public static boolean hasAppOpened = false;

    public static boolean isLoading = false;
    public static String prefName = "PREF_VIDEO";
    public static String prefKeyAudioMode = "audio_mode";
    public static String prefKeyName = "name";
    public static String prefKeyGender = "gender";
    public static ArrayList<String> stringList = new ArrayList<>();
    public static String prefKeyEmojiCount = "emji_count";
    public static String prefKeyIsLoaded = "isLoaded";
    public static String prefKeyIsFirst = "is_first";
    public static int mode = 1;

    public static boolean dialogShown = false;
    public static String label = "";

    /**
     * Implemented by the 'native-lib' native library.
     */
    public static native String getSocketUrl();

    public static native String baseAppUrl();

    public static String getAndroidId() {
        return Settings.Secure.getString(App.getAppInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns 5 until a value is stored under prefKeyEmojiCount; nothing in this class writes that
     * key.
     */
    public static int getEmojiCount(Context context) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getInt(prefKeyEmojiCount, 5);
    }

    public static int randomInt(int min, int max) {
        // Result runs from min inclusive to max exclusive: randomInt(1, 4) yields 1, 2 or 3. max
        // must be greater than min, because nextInt throws IllegalArgumentException for a bound of
        // zero or less.
        return new Random().nextInt((max - min)) + min;
    }

    public static String getUserName(Context context) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getString(prefKeyName, "No Name");
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones
        // startActivity could pick; an empty list means the intent would find no handler.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting, so true does not
        // mean data can flow yet; hasInternetConnection makes the same check.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isFirstRun(Context context) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // True until setFirstRun stores false.
        return preferences.getBoolean(prefKeyIsFirst, true);
    }

    public static void setFirstRun(Context context, boolean isFirst) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following isFirstRun sees the new value immediately.
        preferences.edit().putBoolean(prefKeyIsFirst, isFirst).apply();
    }

    public static boolean isAudioMode(Context context) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Returns true until a value is stored under prefKeyAudioMode; nothing in this class
        // writes that key.
        return preferences.getBoolean(prefKeyAudioMode, true);
    }

    public static void showPrivacyPolicy(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Privacy Policy");
        // Back presses and outside taps do not close the dialog; only ACCEPT does, and it just
        // dismisses without storing anything.
        builder.setCancelable(false);

        WebView wv = new WebView(context);
        wv.loadUrl(App.getInstance().getString(R.string.privacy_policy));

        wv.setWebViewClient(new WebViewClient() {
            // Keeps link navigation inside the dialog's WebView rather than handing the link to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return false;
            }

            // On Android N and later the WebView calls this overload; older versions call the
            // String one above.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });
        builder.setView(wv);

        builder.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Check Internet Connection Availability
     *
     * @param mContext Context of Application
     * @return Boolean value true if it has internet otherwise return false
     */

    public static boolean hasInternetConnection(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void setUserName(Context context, String name) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        preferences.edit().putString(prefKeyName, name).apply();
    }

    public static void saveGenderAndName(Context context, int gender, String name) {
        SharedPreferences preferences = (context == null) ?
                App.getAppInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE) :
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Both values go into one editor, so they are applied together; getUserName reads the name
        // back, while nothing in this class reads the gender.
        preferences.edit()
                .putInt(prefKeyGender, gender)
                .putString(prefKeyName, name)
                .apply();
    }
}
