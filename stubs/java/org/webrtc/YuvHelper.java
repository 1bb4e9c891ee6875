// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the I420 plane copy, done in Java.
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {

    /**
     * Copies the three planes, row by row with the source strides, into dst from its start as
     * tightly packed planes: Y (width x height), then U, then V ((width/2) x (height/2) each).
     */
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        ByteBuffer out = dst.duplicate();
        out.clear();
        copyPlane(srcY, srcStrideY, out, width, height);
        copyPlane(srcU, srcStrideU, out, width / 2, height / 2);
        copyPlane(srcV, srcStrideV, out, width / 2, height / 2);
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
