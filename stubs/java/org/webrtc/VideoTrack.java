// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// a video track that keeps the sinks its frames go to.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    /**
     * Accepts null, unlike WebRTC, which throws.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
