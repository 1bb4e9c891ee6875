// Stand-in for the Unity Ads SCAR adapter's interstitial ad (not served for the JVM). loadAd
// always succeeds and reports onAdLoaded.
package com.unity3d.scar.adapter.v2000.scarads;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public class ScarInterstitialAd {

    public ScarInterstitialAd(Context context, String queryInfo, ScarAdMetadata scarAd, IAdsErrorHandler adsErrorHandler, IScarInterstitialAdListenerWrapper listener) {
    }

    public void loadAd(IScarLoadListener loadListener) {
        // Reported at once on the caller's thread, with nothing fetched.
        loadListener.onAdLoaded();
    }
}
