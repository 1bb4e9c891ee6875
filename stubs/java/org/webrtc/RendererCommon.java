// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the renderers' scaling types and event listener type.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL
    }
}
