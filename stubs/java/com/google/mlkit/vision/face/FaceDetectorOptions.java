// Stand-in for ML Kit face detection (not served for the JVM):
// the detector options and their builder.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    public final int mode;

    FaceDetectorOptions(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps only the performance mode, while ML Kit's builder has more settings.
     */
    public static class Builder {
        private int mode = PERFORMANCE_MODE_FAST;

        public Builder setPerformanceMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(mode);
        }
    }
}
