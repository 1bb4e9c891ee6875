// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// what a VideoSource hands its capturer; this engine captures no frames.
package org.webrtc;

public interface CapturerObserver {
}
