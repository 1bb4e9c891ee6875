/*
 * Holds process-wide static RenderScript state that BlurProcessor checks and uses for each blur.
 */
package com.fenvarel.live.videocall.blur;

import androidx.renderscript.RenderScript;

public class RendererStatic {


    public static RendererStatic rendererStatic = null;
    public static RenderScript renderScript = null;
}
