// Stand-in for the Unity Ads SCAR adapter base class (not served for the JVM). Written from
// ads.ScarAdapter: it keeps the signals collector, the loaded ads (by placement id) and the error
// handler, and leaves the interstitial and rewarded loads to the subclass.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.signals.SignalsCollector;

import java.util.HashMap;
import java.util.Map;

public abstract class ScarAdapterBase {

    protected SignalsCollector _signalCollector;
    protected final Map<String, Object> _loadedAds = new HashMap<String, Object>();
    protected final IAdsErrorHandler _adsErrorHandler;

    public ScarAdapterBase(IAdsErrorHandler adsErrorHandler) {
        _adsErrorHandler = adsErrorHandler;
    }

    public abstract void loadInterstitialAd(Context context, ScarAdMetadata scarAd, IScarInterstitialAdListenerWrapper listener);

    public abstract void loadRewardedAd(Context context, ScarAdMetadata scarAd, IScarRewardedAdListenerWrapper listener);
}
