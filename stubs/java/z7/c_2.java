// Stand-in for ML Kit face detection under the obfuscated names the blur package uses (not served for the JVM):
// the client factory (FaceDetection.getClient).
package z7;

public class c_2 {
    public static d_2 a(e_2 options) {
        return new d_2(options);
    }
}
