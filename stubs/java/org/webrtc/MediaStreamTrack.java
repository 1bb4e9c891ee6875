// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the common part of audio and video tracks: an enabled flag.
package org.webrtc;

public class MediaStreamTrack {
    private boolean enabled = true;

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
