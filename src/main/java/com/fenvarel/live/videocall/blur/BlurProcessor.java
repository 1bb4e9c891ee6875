/*
 * Blurs WebRTC video frames off the caller's thread and delivers each result as a Bitmap. process
 * is the entry point. It drops frames while one is being processed or when one arrives too soon
 * after the last accepted frame, and otherwise posts the frame to a dedicated HandlerThread.
 * There, createBitmap converts the I420 planes to NV21 and round-trips them through JPEG into a
 * rotated Bitmap. It then blurs the Bitmap in place with RenderScript and passes it to
 * BlurImageEvents. The shouldThrottle flag is the only state shared between the two threads:
 * process sets it, and createBitmap clears it when it finishes.
 */
package com.fenvarel.live.videocall.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.ScriptIntrinsicBlur;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.JniCommon;
import org.webrtc.VideoFrame;
import org.webrtc.YuvHelper;

public class BlurProcessor {


    public static final String TAG = "BlurImageProcessor";

    /**
     * The thread starts in the constructor and runs until release is called; every blur runs on it
     * in posting order.
     */
    public final HandlerThread processingThread;
    public final Handler processingThreadHandler;

    /**
     * Reads the whole buffer from position 0 to its limit, so the buffer must hold exactly one
     * NV21 frame of the metadata's width and height. It encodes the frame as a quality-100 JPEG,
     * decodes it and rotates it. Any exception along the way yields null.
     */
    public static Bitmap getBitmap(ByteBuffer data, FrameMetadata metadata) {
        data.rewind();
        byte[] bytes = new byte[data.limit()];
        data.get(bytes, 0, bytes.length);
        try {
            YuvImage yuvImage = new YuvImage(
                    bytes,
                    ImageFormat.NV21,
                    metadata.getWidth(),
                    metadata.getHeight(),
                    null
            );

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, metadata.getWidth(), metadata.getHeight()), 100, baos);
            byte[] jpgByteArray = baos.toByteArray();
            Bitmap bmp = BitmapFactory.decodeByteArray(jpgByteArray, 0, jpgByteArray.length);
            baos.close();
            return rotateBitmap(bmp, metadata.getRotation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rotates by the given number of degrees; the 1x scale leaves the size unchanged. The source
     * is recycled whenever a new bitmap is returned, so callers must only use the returned one.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        matrix.postScale(1, 1);
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (newBitmap != source) {
            source.recycle();
        }
        return newBitmap;
    }

    public long lastFrameTime = 0;
    /**
     * Minimum gap between accepted frames, in milliseconds, using integer division. For example,
     * 15 fps gives 1000 / 15 = 66 ms. A value of 0 turns off time-based dropping.
     */
    public final long TIME_BETWEEN_FRAMES;
    public final AtomicBoolean shouldThrottle = new AtomicBoolean(false);

    /**
     * A frame rate of 0 is mapped to no interval instead of dividing by zero.
     */
    public BlurProcessor(BlurImageEvents events, long FRAME_RATE) {
        this.events = events;
        processingThread = new HandlerThread("BlurImageProcessor");
        processingThread.start();
        processingThreadHandler = new Handler(processingThread.getLooper());

        if (FRAME_RATE != 0)
            TIME_BETWEEN_FRAMES = 1000 / FRAME_RATE;
        else
            TIME_BETWEEN_FRAMES = 0;

    }

    /**
     * Runs on the processing thread and takes ownership of the buffer, releasing it once the
     * planes are copied.
     */
    public void createBitmap(VideoFrame.I420Buffer buffer, FrameMetadata metadata) {
        // One full Y plane plus one interleaved chroma plane. For 640x480 that is 307200 * 3 / 2
        // = 460800 bytes.
        ByteBuffer data = JniCommon.nativeAllocateByteBuffer(buffer.getHeight() * buffer.getWidth() * 3 / 2);
        // NV21 interleaves V before U, so the planes are handed to the NV12 copy with U and V
        // swapped.
        YuvHelper.I420ToNV12(
                buffer.getDataY(),
                buffer.getStrideY(),
                buffer.getDataV(),
                buffer.getStrideV(),
                buffer.getDataU(),
                buffer.getStrideU(),
                data,
                buffer.getWidth(),
                buffer.getHeight()
        );
        // The copy holds the frame, so the video buffer goes back to its pool now.
        buffer.release();
        data.rewind();
        try {
            Bitmap bitmap = getBitmap(data, metadata);
            if (bitmap == null) return;

            // Without a published RendererStatic instance the frame is dropped, and no callback is
            // made.
            if (RendererStatic.rendererStatic == null) return;

            // Creates the allocations and script for each frame and destroys them afterwards. The
            // output is copied back into the same bitmap, so the listener receives the blurred
            // pixels in that object.
            Allocation input = Allocation.createFromBitmap(RendererStatic.renderScript, bitmap);
            Allocation output = Allocation.createTyped(RendererStatic.renderScript, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(RendererStatic.renderScript, Element.U8_4(RendererStatic.renderScript));
            // ScriptIntrinsicBlur accepts radii above 0 up to 25.
            float radius = 20f;
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            input.destroy();
            output.destroy();
            script.destroy();

            // The callback runs on the processing thread, not the thread that called process.
            if (events != null)
                events.onBlurImageReady(bitmap);
        } finally {
            JniCommon.nativeFreeByteBuffer(data);
            // Clearing the flag lets process accept the next frame, also after a dropped one.
            shouldThrottle.set(false);
        }
    }

    /**
     * Called per frame; the caller gives up the buffer in every case. Rejected frames are released
     * here, and accepted ones are released by createBitmap. For example, with a 66 ms interval and
     * the last accepted frame at 1000 ms, a frame at 1050 is dropped and one at 1066 is accepted.
     */
    public void process(VideoFrame.I420Buffer buffer, FrameMetadata metadata) {
        if (shouldThrottle.get()) {
            buffer.release();
            return;
        }
        if (TIME_BETWEEN_FRAMES != 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime < (lastFrameTime + TIME_BETWEEN_FRAMES)) {
                buffer.release();
                return;
            } else {
                lastFrameTime = currentTime;
            }
        }

        // The flag is raised before posting, so frames that arrive while this one waits in the
        // queue are dropped too.
        shouldThrottle.set(true);

        processingThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                createBitmap(buffer, metadata);
            }
        });
    }

    /**
     * Quits the looper; messages still queued are not run.
     */
    public void release() {
        processingThread.quit();
    }

    /**
     * May be null, in which case blurred frames are computed and then discarded.
     */
    public BlurImageEvents events;

    public interface BlurImageEvents {
        void onBlurImageReady(Bitmap bitmap);
    }
}
