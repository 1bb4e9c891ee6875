// Stand-in for the Unity Ads SCAR adapter's rewarded ad listener (not served for the JVM).
// ads.ScarAdapter only passes it on to the ad.
package com.unity3d.scar.adapter.common;

public interface IScarRewardedAdListenerWrapper {
}
