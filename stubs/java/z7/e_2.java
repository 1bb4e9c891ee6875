// Stand-in for ML Kit face detection under the obfuscated names the blur package uses (not served for the JVM):
// the detector options (FaceDetectorOptions) and their builder a_2: b(int) sets the mode, a() builds.
package z7;

public class e_2 {
    public final int mode;

    e_2(int mode) {
        this.mode = mode;
    }

    public static class a_2 {
        private int mode = 1;

        public a_2 b(int mode) {
            this.mode = mode;
            return this;
        }

        public e_2 a() {
            return new e_2(mode);
        }
    }
}
