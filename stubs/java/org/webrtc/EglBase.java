// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the EGL context holder; this engine draws nothing, so it only keeps the calls' order.
package org.webrtc;

public class EglBase {

    public static class Context {
    }

    public static final int[] CONFIG_PIXEL_BUFFER = new int[0];

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        // Ignores both arguments, where the SDK builds a context shared with sharedContext.
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void createDummyPbufferSurface() {
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
