// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the native buffer helpers, as direct ByteBuffers.
package org.webrtc;

import java.nio.ByteBuffer;

public class JniCommon {
    public static ByteBuffer nativeAllocateByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    /** A direct buffer's memory goes back when the buffer is collected; nothing is kept here. */
    public static void nativeFreeByteBuffer(ByteBuffer buffer) {
    }
}
