/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package uihelper;

import android.widget.Toast;

import com.fenvarel.live.App;

public class ToastHelper {

    /**
     * A short toast on the application context.
     */
    public static void show(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
