// Stand-in for the TopOn SDK's ATSDK (not served for the JVM). init only logs the app id.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init appId=" + appId);
    }
}
