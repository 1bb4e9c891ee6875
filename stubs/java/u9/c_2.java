// Stand-in for an obfuscated Unity Ads SCAR class (an ad request's metadata); these internals are
// not served for the JVM. c() is the placement key the adapter files the loaded ad under.
package u9;

public class c_2 {

    private final String placementId;

    public c_2(String placementId) {
        this.placementId = placementId;
    }

    public String c() {
        return placementId;
    }
}
