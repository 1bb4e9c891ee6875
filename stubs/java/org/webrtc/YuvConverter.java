// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the GL texture-to-I420 converter; this engine has no textures to convert.
package org.webrtc;

public class YuvConverter {
    /**
     * Empty; WebRTC's frees GL state.
     */
    public void release() {
    }
}
