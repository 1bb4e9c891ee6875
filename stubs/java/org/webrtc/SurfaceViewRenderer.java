// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// the SurfaceView that shows a video track. It keeps its settings and counts the frames it is given.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public EglBase.Context eglContext;
    public RendererCommon.ScalingType scalingType;
    public boolean mirror;
    public boolean zOrderMediaOverlay;
    public boolean hardwareScaler;
    public int framesRendered;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // The events listener is ignored, so no first-frame or resolution callback ever comes.
        eglContext = sharedContext;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        super.setZOrderMediaOverlay(isMediaOverlay);
        zOrderMediaOverlay = isMediaOverlay;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    public void release() {
        eglContext = null;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        // Only counts; nothing is drawn, where the SDK renders the frame.
        framesRendered++;
    }
}
