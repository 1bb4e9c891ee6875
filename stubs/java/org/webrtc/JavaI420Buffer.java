// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// an I420 buffer on Java ByteBuffers: three planes with their strides and a reference count.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideU;
    private final int strideV;
    private final AtomicInteger refCount = new AtomicInteger(1);

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
                           int strideU, ByteBuffer dataV, int strideV) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
    }

    /** Wraps existing planes; the new buffer holds one reference. */
    public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY,
                                      ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV) {
        // Takes no release callback, unlike the SDK's wrap, so nothing runs when the count reaches
        // zero.
        return new JavaI420Buffer(width, height, dataY, strideY, dataU, strideU, dataV, strideV);
    }

    /** Allocates tightly packed planes in one direct buffer. */
    public static JavaI420Buffer allocate(int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        ByteBuffer data = JniCommon.nativeAllocateByteBuffer(width * height + 2 * chromaSize);
        return new JavaI420Buffer(width, height, slice(data, 0, width * height), width,
                slice(data, width * height, chromaSize), chromaWidth,
                slice(data, width * height + chromaSize, chromaSize), chromaWidth);
    }

    private static ByteBuffer slice(ByteBuffer data, int offset, int length) {
        ByteBuffer copy = data.duplicate();
        copy.position(offset);
        copy.limit(offset + length);
        return copy.slice();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideU;
    }

    @Override
    public int getStrideV() {
        return strideV;
    }

    /** Already I420: returns itself with one more reference. */
    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    @Override
    public void release() {
        // Only counts down; at zero the SDK buffer runs its release callback, which for an
        // allocated buffer frees the native memory.
        refCount.decrementAndGet();
    }

    /** References still held. */
    public int refCount() {
        return refCount.get();
    }
}
