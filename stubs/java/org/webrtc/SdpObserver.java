// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the callbacks of createOffer/createAnswer and setLocalDescription/setRemoteDescription.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
