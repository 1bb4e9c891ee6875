package com.fenvarel.live.videocall.blur;

import com.google.mlkit.common.MlKitException;

import org.webrtc.VideoFrame;

/**
 * process returns false when a frame is skipped and true once it has been handed to detection.
 */
public interface VisionProcessor {

    /** Processes the images according to the vision algorithm. */
    boolean process(VideoFrame.I420Buffer buffer, FrameMetadata metadata)
            throws MlKitException;

    /** Stops the underlying machine learning model and release resources. */
    void stop();
}
