// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// a sink that would record frames to a file; this engine writes nothing.
package org.webrtc;

import java.io.IOException;

public class VideoFileRenderer implements VideoSink {
    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight,
                             EglBase.Context sharedContext) throws IOException {
    }

    /**
     * Drops the frame; the SDK writes it to the output file.
     */
    @Override
    public void onFrame(VideoFrame frame) {
    }
}
