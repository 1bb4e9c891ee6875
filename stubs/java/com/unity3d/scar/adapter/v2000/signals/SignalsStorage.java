// Stand-in for the Unity Ads SCAR adapter's signals storage (not served for the JVM):
// getQueryInfoMetadata gives the query info for a placement id.
package com.unity3d.scar.adapter.v2000.signals;

public class SignalsStorage {

    public String getQueryInfoMetadata(String placementId) {
        return "signal:" + placementId;
    }
}
