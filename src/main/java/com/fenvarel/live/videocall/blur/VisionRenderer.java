/*
 * Receives WebRTC video frames as a sink, converts each to an I420 buffer on a private render
 * thread that holds a pbuffer EGL context, and hands it to a separate processing thread. The
 * processing thread keeps only the newest pending frame and feeds it to the face detection
 * processor and the blur processor. The first frame is always blurred; later frames are blurred
 * only when detection returns true and blurring is enabled. Buffers are reference counted, so each
 * handoff is paired with a retain and each holder with a release.
 */
package com.fenvarel.live.videocall.blur;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.EglBase;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.YuvConverter;

public class VisionRenderer implements VideoSink
{
    public static final String TAG = "VisionRenderer";
    /**
     * Atomic because generateBlurredImages writes it on the caller's thread and the processing
     * thread reads it; starts true, so positive detections trigger blurring by default.
     */
    public AtomicBoolean generateBlurredImg = new AtomicBoolean(true);
    public VisionProcessor frameProcessor;
    public BlurProcessor blurImageProcessor;
    public EglBase eglBase;
    public YuvConverter yuvConverter;
    public FrameProcessingRunnable processingRunnable = new FrameProcessingRunnable();
    public Thread processingThread;
    public final Object processorLock = new Object();
    public final HandlerThread renderThread = new HandlerThread(TAG);
    public final Handler renderThreadHandler;

    /**
     * Constructor, init frame processors, handler and processing thread
     */
    public VisionRenderer(EglBase.Context sharedContext, 
                          FaceDetectionProcessor.FaceDetectionEvents faceEvents, 
                          long faceDetectionDelay,
                          BlurProcessor.BlurImageEvents blurEvents, 
                          long blurDelay, 
                          Context context)
    {
        // The thread must be started first, since getLooper returns null for a HandlerThread that
        // is not alive.
        renderThread.start();
        renderThreadHandler = new Handler(renderThread.getLooper());
        processingThread = new Thread(processingRunnable);
        processingRunnable.setActive(true);
        processingThread.start();
        frameProcessor = new FaceDetectionProcessor(faceEvents, faceDetectionDelay, context);
        blurImageProcessor = new BlurProcessor(blurEvents, blurDelay);
        // Blocks until the runnable has run on the render thread, so eglBase and yuvConverter are
        // set when the constructor returns, and the EGL context stays current there for later
        // toI420 calls.
        ThreadUtils.invokeAtFrontUninterruptibly(renderThreadHandler, new Runnable() 
        {
            @Override
            public void run() {
                eglBase = EglBase.create(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
                eglBase.createDummyPbufferSurface();
                eglBase.makeCurrent();
                yuvConverter = new YuvConverter();
            }
        });

    }

    /**
     * process videoframe got from webrtc
     * @param frame videoFrame from webrtc to process
     */
    @Override
    public void onFrame(final VideoFrame frame) {

        // Retained before posting so the frame outlives onFrame's return; the posted runnable
        // drops this extra reference once conversion is done.
        frame.retain();
        renderThreadHandler.post(new Runnable() 
        {
            @Override
            public void run() {
                // toI420 yields a buffer the caller owns, so after the frame is released this
                // buffer's single reference passes to setNextFrame.
                VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
                frame.release();
                processingRunnable.setNextFrame(buffer, buffer.getWidth(), buffer.getHeight(), frame.getRotation());
            }
        });
    }

    //clear all components and threads, handlers
    public void release() {
        final CountDownLatch latch = new CountDownLatch(1);
        renderThreadHandler.post(new Runnable() 
        {
            @Override
            public void run() {
                // Runs on the render thread that owns the EGL context while the caller waits on
                // the latch, so release must not be called from the render thread itself or it
                // would wait forever.
                yuvConverter.release();
                eglBase.release();
                renderThread.quit();
                // Wakes the processing loop, which then stops the face detection processor and
                // exits.
                processingRunnable.setActive(false);
                blurImageProcessor.release();
                latch.countDown();
            }
        });

        ThreadUtils.awaitUninterruptibly(latch);
    }

    //enable or disable generating blurred images
    public void generateBlurredImages(boolean generateBlurredImages) {
        generateBlurredImg.set(generateBlurredImages);
    }

    //processes the latest pending frame on its own thread
    public class FrameProcessingRunnable implements Runnable 
    {
        // This lock guards the active flag, the pending frame and its metadata.
        public final Object lock = new Object();
        public boolean active = true;
        public VideoFrame.I420Buffer pendingFrameData;
        public int width, height;
        public boolean hasFirstBlurredImgGenerated = false;

        public int rotation;

        @Override
        public void run() 
        {
            while (true) 
            {
                VideoFrame.I420Buffer data;
                synchronized (lock) 
                {
                    while (active && pendingFrameData == null) 
                    {
                        try {
                            // Wait for the next frame, since we don't have it yet.
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    if (!active) {
                        // Exit the loop and terminate if we've shut down the processor.
                        frameProcessor.stop();
                        return;
                    }

                    // Taking the buffer and nulling the field under the lock means setNextFrame
                    // will not release a buffer this loop now owns.
                    data = pendingFrameData;
                    pendingFrameData = null;
                }

                // Processing runs outside lock, so new frames can be queued meanwhile.
                try 
                {
                    synchronized (processorLock) 
                    {
                        if (!hasFirstBlurredImgGenerated) 
                        {
                            hasFirstBlurredImgGenerated = true;
                            // generate first blurred image of app; each processor releases the
                            // reference it is handed, so each gets one of its own.
                            data.retain();
                            blurImageProcessor.process(data, new FrameMetadata.Builder()
                                                        .setWidth(width)
                                                        .setHeight(height)
                                                        .setRotation(rotation)
                                                        .build());
                        }

                        data.retain();
                        // Because of the && order, face detection runs on every frame and the flag
                        // is read only after a true result. On the first frame with a true result,
                        // the buffer gets three retains, one per processor call, and the loop's
                        // own reference is dropped in finally.
                        if(frameProcessor.process(data, new FrameMetadata.Builder()
                                                        .setWidth(width)
                                                        .setHeight(height)
                                                        .setRotation(rotation)
                                                        .build()) && generateBlurredImg.get()) 
                        {
                            // generate another blurred image
                            data.retain();
                            blurImageProcessor.process(data, new FrameMetadata.Builder()
                                                        .setWidth(width)
                                                        .setHeight(height)
                                                        .setRotation(rotation)
                                                        .build());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.release();
                }
            }
        }

        
        /**
         * Releases any frame still waiting, so at most one buffer is queued; if frames 1, 2 and 3
         * arrive during one processing pass, 1 and 2 are released unprocessed and only 3 is
         * handled next.
         */
        public void setNextFrame(VideoFrame.I420Buffer data, int width, int height, int rotation) 
        {
            synchronized (lock) 
            {
                if (pendingFrameData != null) {
                    pendingFrameData.release();
                }

                pendingFrameData = data;
                this.width = width;
                this.height = height;
                this.rotation = rotation;
                lock.notifyAll();
            }
        }

        /**
         * release() sets this to false; notifyAll wakes a waiting loop so it sees the change.
         */
        public void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }
    }
}
