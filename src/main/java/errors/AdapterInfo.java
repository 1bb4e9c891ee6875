/*
 * Immutable value naming an ad adapter with its major and minor version, whose toString joins the
 * three for use in messages.
 */
package errors;

/**
 * Describes an ad adapter for AdLoadException: its name and its major and minor version.
 */
public class AdapterInfo {

    private final String name;
    private final int majorVersion;
    private final int minorVersion;

    public AdapterInfo(String name, int majorVersion, int minorVersion) {
        this.name = name;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public String getName() {
        return name;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    @Override
    public String toString() {
        // For name "x", major 20 and minor 1 this gives "x 20.1"; a minor version of 5 prints as
        // "x 20.5", never zero-padded.
        return name + " " + majorVersion + "." + minorVersion;
    }
}
