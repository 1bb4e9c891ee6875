// Stand-in for an obfuscated Unity Ads SCAR class (the query-info resolver); these internals are
// not served for the JVM. b(key) gives the signal string for a placement key.
package ea;

public class d_2 {

    public String b(String placementId) {
        return "signal:" + placementId;
    }
}
