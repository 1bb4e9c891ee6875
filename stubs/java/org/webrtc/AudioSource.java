// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the source of a local audio track; this engine records nothing.
package org.webrtc;

public class AudioSource {
    /**
     * Frees nothing, where the SDK frees the native source.
     */
    public void dispose() {
    }
}
