// Stand-in for an obfuscated Unity Ads SCAR adapter class (the ads factory handed to the adapter);
// these internals are not served for the JVM. ads.ScarAdapter only passes it on.
package com.unity3d.scar.adapter.common;

public class d_2 {
}
