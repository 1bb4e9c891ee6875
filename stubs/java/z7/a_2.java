// Stand-in for ML Kit face detection under the obfuscated names the blur package uses (not served for the JVM):
// a detected face (Face) with its bounding box in the upright image.
package z7;

import android.graphics.Rect;

public class a_2 {
    public final Rect boundingBox;

    a_2(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }
}
