/*
 * Base for ML Kit detectors that take WebRTC I420 frames, with only one detection running at a
 * time. process drops a frame while a detection is still running, or when it arrives less than
 * TIME_BETWEEN_FRAMES ms after the last accepted frame. An accepted frame is copied into a native
 * buffer, the frame is released, and the copy is passed to the subclass's detectInImage. The task
 * listeners free that buffer, clear shouldThrottle and then forward to onSuccess or onFailure. The
 * data field and the flag are shared between process and those listeners.
 */
package com.fenvarel.live.videocall.blur;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.JniCommon;
import org.webrtc.VideoFrame;
import org.webrtc.YuvHelper;

public abstract class VisionProcessorBase<T> implements VisionProcessor {

    /**
     * Default of 1000 ms, so at most one frame per second unless a subclass changes it.
     */
    public long TIME_BETWEEN_FRAMES = 1000;
    public long lastFrameTime = 0;

    public final AtomicBoolean shouldThrottle = new AtomicBoolean(false);
    /**
     * Holds the native copy of the frame being analysed; each accepted frame replaces it, and a
     * listener frees it.
     */
    public ByteBuffer data;

    @Override
    public void stop() {}

    /**
     * Returns true only when the frame was accepted and handed to the detector.
     */
    @Override
    public boolean process(
            VideoFrame.I420Buffer buffer, FrameMetadata frameMetadata
    ) {

        // Return If processing of a previous frame has not finished.
        if (shouldThrottle.get()) {
            // The caller's reference is released on every path, skipped frames included.
            buffer.release();
            return false;
        }

        if (TIME_BETWEEN_FRAMES != 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime < (lastFrameTime + TIME_BETWEEN_FRAMES)) {
                buffer.release();
                return false;
            } else {
                lastFrameTime = currentTime;
            }
        }

        // The Y plane is width*height bytes and each chroma plane a quarter of that; for 640x480
        // the total is 307200 + 2 * 76800 = 460800 bytes.
        data = JniCommon.nativeAllocateByteBuffer(buffer.getHeight() * buffer.getWidth() * 3 / 2);
        YuvHelper.I420Copy(
                buffer.getDataY(),
                buffer.getStrideY(),
                buffer.getDataU(),
                buffer.getStrideU(),
                buffer.getDataV(),
                buffer.getStrideV(),
                data,
                buffer.getWidth(),
                buffer.getHeight()
        );

        buffer.release();

        data.rewind();

        // The image size comes from frameMetadata, which must match the buffer's width and height
        // for the copied layout to line up.
        detectInVisionImage(
                InputImage.fromByteBuffer(data, frameMetadata.getWidth(), frameMetadata.getHeight(), frameMetadata.getRotation(), ImageFormat.YV12),
                frameMetadata
        );
        return true;
    }

    private void detectInVisionImage(
            InputImage image, final FrameMetadata metadata) {
        // Raised before the listeners are added; they clear it again when detection finishes.
        shouldThrottle.set(true);
        detectInImage(image)
                .addOnSuccessListener(
                        new OnSuccessListener<T>() {
                            @Override
                            public void onSuccess(T results) {

                                // The buffer is freed and the flag cleared before the subclass
                                // callback, so the next frame can be accepted while the callback
                                // runs.
                                JniCommon.nativeFreeByteBuffer(data);
                                shouldThrottle.set(false);

                                VisionProcessorBase.this.onSuccess(results, metadata);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                e.printStackTrace();
                                JniCommon.nativeFreeByteBuffer(data);
                                shouldThrottle.set(false);
                                VisionProcessorBase.this.onFailure(e);

                            }
                        });
    }

    /**
     * Starts detection on one image; the returned task must finish with success or failure for the
     * throttle flag to clear.
     */
    public abstract Task<T> detectInImage(InputImage image);

    public abstract void onSuccess(T results, FrameMetadata frameMetadata);

    public abstract void onFailure(@NonNull Exception e);
}
