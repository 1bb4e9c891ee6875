// Stand-in for ML Kit face detection (not served for the JVM):
// the detection exception.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    /**
     * Carries no error code, unlike ML Kit's.
     */
    public MlKitException(String message, Throwable cause) {
        super(message, cause);
    }
}
