// Stand-in for androidx.renderscript (RenderScript support mode: native, not served for the JVM):
// the context the allocations and scripts are made in; the work is done in Java.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    /**
     * No native context is made here, and the Context is ignored.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
