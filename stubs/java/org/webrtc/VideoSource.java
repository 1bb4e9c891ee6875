// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the source of a local video track; its capturer observer is where a camera would deliver frames.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /**
     * Empty here; WebRTC's releases the native source.
     */
    public void dispose() {
    }
}
