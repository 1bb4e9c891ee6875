/*
 * Feeds WebRTC I420 frames through VisionRenderer, FaceDetectionProcessor and BlurProcessor. It
 * checks that faces are counted, frames are blurred, busy stages drop frames instead of queueing
 * them, and buffer reference counts fall back to zero. Results arrive through two sinks:
 * faceEvents appends face counts and blurred::add collects bitmaps. Both are copy-on-write lists
 * because they can be written off the test thread while the test polls them. RenderScript state is
 * shared through RendererStatic's static fields, and ShadowYuvImage replaces the native JPEG
 * encoder so frames can become bitmaps on the JVM. hold and awaitDetection control timing between
 * the blur thread, the detector and the main looper.
 */
package com.fenvarel.live.videocall.blur;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.renderscript.RenderScript;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.EglBase;
import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import com.fenvarel.live.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlurPipelineTest.ShadowYuvImage.class)
public class BlurPipelineTest {

    /**
     * Face counts in the order onSuccess reports them; onFailure fails the test instead of
     * recording anything.
     */
    private final List<Integer> faces = new CopyOnWriteArrayList<>();
    private final List<Bitmap> blurred = new CopyOnWriteArrayList<>();
    private final FaceDetectionProcessor.FaceDetectionEvents faceEvents = new FaceDetectionProcessor.FaceDetectionEvents() {
        @Override
        public void onSuccess(int facesCount) {
            faces.add(facesCount);
        }

        @Override
        public void onFailure(String errorMessage) {
            throw new AssertionError(errorMessage);
        }
    };

    @Before
    public void setUp() {
        // Created only when absent, so every test reuses the same instance and RenderScript
        // context; one test swaps the instance out and must restore it.
        if (RendererStatic.rendererStatic == null) {
            RendererStatic.rendererStatic = new RendererStatic();
            RendererStatic.renderScript = RenderScript.create(RuntimeEnvironment.getApplication());
        }
    }

    /** The astronaut photo as an I420 buffer (BT.601). */
    private static JavaI420Buffer astronaut() throws Exception {
        // ImageIO.read throws on a null stream, so a missing resource fails here rather than
        // later.
        BufferedImage image = ImageIO.read(BlurPipelineTest.class.getResourceAsStream("/astronaut.png"));
        int w = image.getWidth(), h = image.getHeight();
        // Planes are written by absolute index, which leaves each plane's position at zero, so the
        // Y plane can later be copied whole with a relative put.
        JavaI420Buffer buffer = JavaI420Buffer.allocate(w, h);
        ByteBuffer y = buffer.getDataY(), u = buffer.getDataU(), v = buffer.getDataV();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int rgb = image.getRGB(col, row), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                // BT.601 luma weights sum to 1, so the truncated result stays within 0 to 255 for
                // 8-bit input.
                y.put(row * w + col, (byte) (0.299 * r + 0.587 * g + 0.114 * b));
                // Chroma is subsampled by taking the top-left pixel of each 2x2 block; for a
                // 512-wide image, row 4 column 6 lands at index 2*256+3 = 515.
                if (row % 2 == 0 && col % 2 == 0) {
                    int i = row / 2 * (w / 2) + col / 2;
                    // Chroma is offset by 128 so grey maps to 128; values above 127 wrap to
                    // negative bytes, which readers undo by masking with 255.
                    u.put(i, (byte) (128 - 0.169 * r - 0.331 * g + 0.5 * b));
                    v.put(i, (byte) (128 + 0.5 * r - 0.419 * g - 0.081 * b));
                }
            }
        }
        return buffer;
    }

    private static JavaI420Buffer uniform() {
        // Mid-grey in all three planes: a flat frame with nothing to detect.
        return filled(128, 128, 128);
    }

    private static JavaI420Buffer filled(int y, int u, int v) {
        // Always 512 by 512 to match meta(), giving 256 by 256 chroma planes.
        JavaI420Buffer buffer = JavaI420Buffer.allocate(512, 512);
        int[] values = {y, u, v};
        ByteBuffer[] planes = {buffer.getDataY(), buffer.getDataU(), buffer.getDataV()};
        for (int i = 0; i < 3; i++) {
            // Relative puts fill each plane up to its limit with the single value.
            while (planes[i].hasRemaining()) {
                planes[i].put((byte) values[i]);
            }
        }
        return buffer;
    }

    /** Keeps the blur thread busy until the returned latch is counted down. */
    private static CountDownLatch hold(BlurProcessor blur) {
        // The posted task blocks the blur handler's thread on the latch, so frames handed to the
        // blur meanwhile find it busy until countDown is called.
        CountDownLatch busy = new CountDownLatch(1);
        blur.processingThreadHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return busy;
    }

    private static FrameMetadata meta() {
        // Only width and height are set, and they must match the 512x512 frames built here.
        return new FrameMetadata.Builder().setWidth(512).setHeight(512).build();
    }

    /**
     * Lets the main looper run the detection listeners only once the frame is in flight: the
     * stand-in detector completes its task at once, while ML Kit completes it later.
     */
    private static void awaitDetection(VisionRenderer renderer) throws InterruptedException {
        // Polls every 10 ms for up to ten seconds until the throttle flag shows a frame in
        // detection; on timeout it returns quietly, and the await that follows fails instead.
        long end = System.currentTimeMillis() + 10000;
        while (!((FaceDetectionProcessor) renderer.frameProcessor).shouldThrottle.get() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void framesThroughTheRendererReachDetectionAndAreBlurred() throws Exception {
        // Each blurred bitmap is appended to the blurred list.
        VisionRenderer renderer = new VisionRenderer(EglBase.create().getEglBaseContext(), faceEvents, 0,
                blurred::add, 0, RuntimeEnvironment.getApplication());
        JavaI420Buffer face = astronaut();
        renderer.onFrame(new VideoFrame(face, 0, 0));
        awaitDetection(renderer);
        TestBackend.await(() -> faces.size() == 1 && blurred.size() > 0);
        // The astronaut frame yields exactly one detected face.
        assertEquals(1, (int) faces.get(0));

        // Builds an NV21 copy of the source frame: the full Y plane followed by V,U pairs
        // interleaved, 512*512*3/2 = 393216 bytes. getBitmap turns it into the unblurred image for
        // comparison.
        ByteBuffer copy = ByteBuffer.allocate(512 * 512 * 3 / 2);
        copy.put(face.getDataY());
        for (int i = 0; i < 256 * 256; i++) {
            copy.put(face.getDataV().get(i)).put(face.getDataU().get(i));
        }
        Bitmap sharp = BlurProcessor.getBitmap(copy, meta());
        Bitmap soft = blurred.get(0);
        int changed = 0;
        // Samples every 97th pixel, 2703 of the 262144. More than 512*512/97/2 = 1351 of them must
        // differ for the frame to count as blurred.
        for (int i = 0; i < 512 * 512; i += 97) {
            changed += sharp.getPixel(i % 512, i / 512) != soft.getPixel(i % 512, i / 512) ? 1 : 0;
        }
        assertTrue("changed " + changed, changed > 512 * 512 / 97 / 2);

        // A flat grey frame then gives a second report, this time with zero faces.
        renderer.onFrame(new VideoFrame(uniform(), 0, 0));
        awaitDetection(renderer);
        TestBackend.await(() -> faces.size() == 2);
        assertEquals(0, (int) faces.get(1));
        renderer.release();
    }

    @Test
    public void framesAreDroppedWhileOneIsInFlight() throws Exception {
        // A result that comes back before process() returns must still find the flag raised.
        List<Boolean> raisedBeforeDetection = new CopyOnWriteArrayList<>();
        // The override records the throttle flag at the moment detection begins.
        FaceDetectionProcessor detection = new FaceDetectionProcessor(faceEvents, 0, RuntimeEnvironment.getApplication()) {
            @Override
            public Task<List<Face>> detectInImage(InputImage image) {
                raisedBeforeDetection.add(shouldThrottle.get());
                return super.detectInImage(image);
            }
        };
        // process returns true when it accepts a frame, and the flag is already raised before
        // detection starts.
        assertTrue(detection.process(uniform(), meta()));
        assertEquals(List.of(true), raisedBeforeDetection);
        JavaI420Buffer skipped = uniform();
        // While a frame is in flight, the next is refused and released at once, so its count drops
        // from the initial 1 to 0.
        assertFalse(detection.process(skipped, meta()));
        assertEquals(0, skipped.refCount());
        // Running the main looper delivers the pending result, which lowers the flag so the next
        // frame is accepted again.
        ShadowLooper.idleMainLooper();
        assertEquals(1, faces.size());
        assertTrue(detection.process(uniform(), meta()));

        BlurProcessor blur = new BlurProcessor(blurred::add, 0);
        // With the blur thread held, the first frame is accepted and waits while the second is
        // dropped and released immediately.
        CountDownLatch busy = hold(blur);
        JavaI420Buffer first = uniform();
        blur.process(first, meta());
        JavaI420Buffer dropped = uniform();
        blur.process(dropped, meta());
        assertEquals(0, dropped.refCount());
        busy.countDown();
        TestBackend.await(() -> blurred.size() == 1);
        // The accepted frame is released once the blur has processed it.
        assertEquals(0, first.refCount());
        blur.release();
    }

    @Test
    public void aFrameIsHeldUntilTheBlurHasCopiedIt() throws Exception {
        VisionRenderer renderer = new VisionRenderer(EglBase.create().getEglBaseContext(), faceEvents, 0,
                blurred::add, 0, RuntimeEnvironment.getApplication());
        // The blur thread is held so the frame is still waiting for it after the caller releases
        // its own reference.
        CountDownLatch busy = hold(renderer.blurImageProcessor);
        JavaI420Buffer buffer = uniform();
        VideoFrame frame = new VideoFrame(buffer, 0, 0);
        renderer.onFrame(frame);
        // The caller drops its reference right after onFrame, so the count can stay above zero
        // only if the renderer has retained the buffer.
        frame.release();
        awaitDetection(renderer);
        TestBackend.await(() -> faces.size() == 1);
        // Once detection has finished, only the blur's hold keeps the count at 1, and it falls to
        // 0 after the blur has copied and released the frame.
        TestBackend.await(() -> buffer.refCount() == 1);
        busy.countDown();
        TestBackend.await(() -> blurred.size() == 1);
        assertEquals(0, buffer.refCount());
        renderer.release();
    }

    @Test
    public void blurKeepsTheColoursAndGoesOnAfterAFrameItCouldNotBlur() throws Exception {
        BlurProcessor blur = new BlurProcessor(blurred::add, 0);
        RendererStatic shared = RendererStatic.rendererStatic;
        // With the shared RendererStatic removed, this frame cannot be blurred; waiting for the
        // flag to drop shows the processor becomes ready again instead of staying busy.
        RendererStatic.rendererStatic = null;
        try {
            blur.process(filled(76, 85, 255), meta());
            TestBackend.await(() -> !blur.shouldThrottle.get());
        } finally {
            // Restored in finally so the next frame here and later tests use the shared instance.
            RendererStatic.rendererStatic = shared;
        }
        // Processed normally now; the test expects this uniform frame to come out red, with red
        // above 200 and blue below 60 at pixel (10,10).
        blur.process(filled(76, 85, 255), meta());
        TestBackend.await(() -> blurred.size() == 1);
        int red = blurred.get(0).getPixel(10, 10);
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60);
        blur.release();
    }

    /** YuvImage's JPEG encoder is native: NV21 to ARGB (BT.601), then Bitmap's JPEG. */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            // getYuvData holds NV21: w*h Y bytes followed by half-resolution rows of V,U byte
            // pairs.
            byte[] nv21 = real.getYuvData();
            int w = real.getWidth(), h = real.getHeight();
            int[] argb = new int[w * h];
            for (int i = 0; i < w * h; i++) {
                // Offset of the V,U pair for pixel i. Each chroma row is w bytes, so chroma row
                // i/w/2 starts at (i/w/2)*w, and clearing the column's low bit picks the pair's
                // even start. For w=512 and i=1027 (row 2, column 3) that is 262144 + 512 + 2 =
                // 262658.
                int uv = w * h + i / w / 2 * w + (i % w & ~1);
                int y = nv21[i] & 255, v = (nv21[uv] & 255) - 128, u = (nv21[uv + 1] & 255) - 128;
                // BT.601 conversion; each channel is clamped before shifting so no value spills
                // into the neighbouring byte.
                argb[i] = 0xff000000 | clamp(y + 1.402 * v) << 16 | clamp(y - 0.344 * u - 0.714 * v) << 8 | clamp(y + 1.772 * u);
            }
            return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(double value) {
            // Truncates toward zero, then limits the result to 0 through 255.
            return Math.max(0, Math.min(255, (int) value));
        }
    }
}
