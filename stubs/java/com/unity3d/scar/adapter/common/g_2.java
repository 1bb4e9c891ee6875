// Stand-in for an obfuscated Unity Ads SCAR adapter class (the rewarded ad handler); these
// internals are not served for the JVM. ads.ScarAdapter only passes it on to the ad.
package com.unity3d.scar.adapter.common;

public class g_2 {
}
