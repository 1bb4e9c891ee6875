// Stand-in for the Unity Ads SCAR adapter's ad load listener (not served for the JVM).
package com.unity3d.scar.adapter.common.scarads;

public interface IScarLoadListener {
    void onAdLoaded();
}
