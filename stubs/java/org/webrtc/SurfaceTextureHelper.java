// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the camera's capture thread and texture; this engine captures no frames.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // No capture thread or texture is made, unlike the SDK.
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
