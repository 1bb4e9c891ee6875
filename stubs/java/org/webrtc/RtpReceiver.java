// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the parameter type of PeerConnection.Observer.onAddTrack; this engine reports streams through onAddStream.
package org.webrtc;

public class RtpReceiver {
}
