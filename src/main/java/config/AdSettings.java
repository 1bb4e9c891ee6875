/*
 * Holds static ad state for the whole process: canShowAds combines the fetched show flag with a
 * live connectivity check, and the showing flag and counter are plain static fields that other
 * classes read and write.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvarel.live.App;

/**
 * Process-wide ad switches: whether ads may be shown, whether one is on screen, and the click
 * counter App.shouldShowInterstitial steps.
 */
public class AdSettings {

    private static boolean adShowing;
    private static int adCounter;

    /**
     * True when the fetched config enables ads and a network is connected.
     */
    public static boolean canShowAds(Context context) {
        // "true".equals returns false for a null flag, so ads stay off until the flag holds
        // exactly that text.
        if (!"true".equals(App.showAdsFlag)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public static int getAdCounter() {
        return adCounter;
    }

    public static void setAdCounter(int counter) {
        adCounter = counter;
    }
}
