// Stand-in for ML Kit face detection under the obfuscated names the blur package uses (not served for the JVM):
// the detection exception (MlKitException).
package s7;

public class a_2 extends Exception {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
