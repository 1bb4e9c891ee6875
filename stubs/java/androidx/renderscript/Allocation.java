// Stand-in for androidx.renderscript (RenderScript support mode: native, not served for the JVM):
// a grid of 4-byte pixels copied from a Bitmap's memory and back. Like the native copy, copyTo also
// writes into an immutable bitmap (Bitmap.setPixels would refuse one).
package androidx.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Allocation {
    final Type type;
    final byte[] pixels;

    private Allocation(Type type) {
        this.type = type;
        pixels = new byte[type.width * type.height * 4];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(allocation.pixels));
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        // No format or size check here, unlike androidx.renderscript, which rejects a bitmap that
        // does not match the allocation.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    /** Java memory goes back when collected; nothing native to free. */
    public void destroy() {
    }
}
