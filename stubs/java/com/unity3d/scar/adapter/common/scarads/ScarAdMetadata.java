// Stand-in for the Unity Ads SCAR adapter's ad request metadata (not served for the JVM): the
// placement id that the adapter files the loaded ad under.
package com.unity3d.scar.adapter.common.scarads;

public class ScarAdMetadata {

    private final String placementId;

    public ScarAdMetadata(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
