// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// a camera capturer that can switch between the front and back cameras.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
