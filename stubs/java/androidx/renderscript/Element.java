// Stand-in for androidx.renderscript (RenderScript support mode: native, not served for the JVM):
// the pixel element type; only 8-bit four-channel pixels are used.
package androidx.renderscript;

public class Element {
    /**
     * rs is ignored here, while the library builds the element in that context.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
