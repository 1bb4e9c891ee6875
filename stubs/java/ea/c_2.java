// Stand-in for an obfuscated Unity Ads SCAR class (the signals collector over a resolver); these
// internals are not served for the JVM. ads.ScarAdapter only builds it and keeps it in field a.
package ea;

public class c_2 {

    public c_2(d_2 resolver) {
    }
}
