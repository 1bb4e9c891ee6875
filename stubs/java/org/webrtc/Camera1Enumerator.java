// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// a device with one front and one back camera. Its capturers record what they are told
// (initialised, started with a format, stopped, switched, disposed) and capture no frames.
package org.webrtc;

import android.content.Context;

public class Camera1Enumerator implements CameraEnumerator {
    static final String FRONT = "Camera 1, Facing front";
    static final String BACK = "Camera 0, Facing back";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        // Always these two names; the SDK lists the device's real cameras.
        return new String[]{FRONT, BACK};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1Capturer(deviceName);
    }

    public static class Camera1Capturer implements CameraVideoCapturer {
        public String deviceName;
        public boolean initialized;
        public boolean capturing;
        public int width, height, framerate;
        public int switches;
        public boolean disposed;

        Camera1Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
            initialized = true;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
            capturing = true;
        }

        @Override
        public synchronized void stopCapture() {
            capturing = false;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
            // Only flips the name and counts; the handler is never called, while the SDK reports
            // the switch's outcome to it.
            deviceName = FRONT.equals(deviceName) ? BACK : FRONT;
            switches++;
        }
    }
}
