// Stand-in for ML Kit face detection under the obfuscated names the blur package uses (not served for the JVM):
// the input image (InputImage.fromByteBuffer): a frame buffer whose first width*height bytes are
// the luma plane, with its size, the clockwise rotation that makes it upright, and its format.
package x7;

import java.nio.ByteBuffer;

public class a_2 {
    public final ByteBuffer data;
    public final int width;
    public final int height;
    public final int rotation;
    public final int format;

    private a_2(ByteBuffer data, int width, int height, int rotation, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    public static a_2 a(ByteBuffer data, int width, int height, int rotation, int format) {
        return new a_2(data, width, height, rotation, format);
    }
}
