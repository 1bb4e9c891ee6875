// Stand-in for ML Kit face detection (not served for the JVM):
// a detected face with its bounding box in the upright image.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    /**
     * A public field, not ML Kit's getBoundingBox().
     */
    public final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }
}
