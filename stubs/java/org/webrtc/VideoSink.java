// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// a consumer of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
