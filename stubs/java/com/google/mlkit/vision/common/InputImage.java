// Stand-in for ML Kit face detection (not served for the JVM):
// the input image: a frame buffer whose first width*height bytes are
// the luma plane, with its size, the clockwise rotation that makes it upright, and its format.
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {
    public final ByteBuffer data;
    public final int width;
    public final int height;
    public final int rotation;
    public final int format;

    private InputImage(ByteBuffer data, int width, int height, int rotation, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    /**
     * Checks nothing here, while ML Kit rejects unknown formats and rotations.
     */
    public static InputImage fromByteBuffer(ByteBuffer data, int width, int height, int rotation, int format) {
        return new InputImage(data, width, height, rotation, format);
    }
}
