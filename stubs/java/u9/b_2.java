// Stand-in for an obfuscated Unity Ads SCAR class (an ad's load listener); these internals are not
// served for the JVM.
package u9;

public interface b_2 {
    void onAdLoaded();
}
