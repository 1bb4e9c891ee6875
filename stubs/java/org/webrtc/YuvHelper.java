// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the I420 plane copy and the I420 to NV12 conversion, done in Java.
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {

    /**
     * Copies the three planes, row by row with the source strides, into dst from its start as
     * tightly packed planes: Y (width x height), then U, then V ((width/2) x (height/2) each).
     */
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        // No capacity check: a too-small dst overflows mid-copy here, whereas WebRTC throws
        // IllegalArgumentException first.
        ByteBuffer out = dst.duplicate();
        out.clear();
        copyPlane(srcY, srcStrideY, out, width, height);
        // Odd sizes drop the last chroma column and row; WebRTC rounds half sizes up.
        copyPlane(srcU, srcStrideU, out, width / 2, height / 2);
        copyPlane(srcV, srcStrideV, out, width / 2, height / 2);
    }

    /**
     * Copies the Y plane as I420Copy does, then one (width/2) x (height/2) plane of U,V byte pairs,
     * U first.
     */
    public static void I420ToNV12(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        ByteBuffer out = dst.duplicate();
        out.clear();
        copyPlane(srcY, srcStrideY, out, width, height);
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                out.put(srcU.get(y * srcStrideU + x));
                out.put(srcV.get(y * srcStrideV + x));
            }
        }
    }

    private static void copyPlane(ByteBuffer src, int stride, ByteBuffer out, int width, int height) {
        ByteBuffer in = src.duplicate();
        byte[] row = new byte[width];
        for (int y = 0; y < height; y++) {
            in.position(y * stride);
            in.get(row);
            out.put(row);
        }
    }
}
