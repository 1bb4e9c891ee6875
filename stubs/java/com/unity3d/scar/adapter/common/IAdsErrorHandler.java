// Stand-in for the Unity Ads SCAR adapter's error handler (not served for the JVM).
// ads.ScarAdapter only passes it on to the ads it builds.
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler {
}
