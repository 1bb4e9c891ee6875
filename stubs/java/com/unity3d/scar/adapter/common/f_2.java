// Stand-in for an obfuscated Unity Ads SCAR adapter class (the interstitial ad handler); these
// internals are not served for the JVM. ads.ScarAdapter only passes it on to the ad.
package com.unity3d.scar.adapter.common;

public class f_2 {
}
