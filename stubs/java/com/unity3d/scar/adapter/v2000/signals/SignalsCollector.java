// Stand-in for the Unity Ads SCAR adapter's signals collector (not served for the JVM).
// ads.ScarAdapter only builds it over the signals storage and keeps it.
package com.unity3d.scar.adapter.v2000.signals;

public class SignalsCollector {

    public SignalsCollector(SignalsStorage signalsStorage) {
    }
}
