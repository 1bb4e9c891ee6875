// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the parameter type of PeerConnection.Observer.onDataChannel; this engine opens no data channels.
package org.webrtc;

public class DataChannel {
}
