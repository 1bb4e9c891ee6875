package errors;

/**
 * Describes an ad adapter for AdLoadException: its name and its major and minor version.
 */
public class a_2 {

    private final String name;
    private final int majorVersion;
    private final int minorVersion;

    public a_2(String name, int majorVersion, int minorVersion) {
        this.name = name;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public String h() {
        return name;
    }

    public int g() {
        return majorVersion;
    }

    public int f() {
        return minorVersion;
    }

    @Override
    public String toString() {
        return name + " " + majorVersion + "." + minorVersion;
    }
}
