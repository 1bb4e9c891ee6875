// Stand-in for androidx.renderscript (RenderScript support mode: native, not served for the JVM):
// the size of an allocation's 2D pixel grid.
package androidx.renderscript;

public class Type {
    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
