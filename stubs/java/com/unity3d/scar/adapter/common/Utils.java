// Stand-in for the Unity Ads SCAR adapter's utilities (not served for the JVM): runOnUiThread
// runs the task in a main-looper task.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class Utils {

    private Utils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
