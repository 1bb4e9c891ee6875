package com.fenvarel.live.videocall.blur;

import org.webrtc.VideoFrame;

import s7.a_2;

/**
 * process returns false when a frame is skipped and true once it has been handed to detection.
 */
public interface VisionProcessor {

    /** Processes the images according to the vision algorithm. */
    boolean process(VideoFrame.I420Buffer buffer, FrameMetadata metadata)
            throws a_2;

    /** Stops the underlying machine learning model and release resources. */
    void stop();
}
