// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the list of the device's cameras and the capturer factory.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
