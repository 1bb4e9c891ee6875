// Stand-in for an obfuscated Unity Ads SCAR adapter class (main-thread runner); these internals
// are not served for the JVM. a(Runnable) runs the task in a main-looper task.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class j_2 {

    private j_2() {
    }

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
