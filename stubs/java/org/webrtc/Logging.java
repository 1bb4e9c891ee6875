// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the SDK's logger, written to android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
