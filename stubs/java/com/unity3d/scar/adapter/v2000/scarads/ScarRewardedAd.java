// Stand-in for the Unity Ads SCAR adapter's rewarded ad (not served for the JVM). loadAd always
// succeeds and reports onAdLoaded.
package com.unity3d.scar.adapter.v2000.scarads;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public class ScarRewardedAd {

    public ScarRewardedAd(Context context, String queryInfo, ScarAdMetadata scarAd, IAdsErrorHandler adsErrorHandler, IScarRewardedAdListenerWrapper listener) {
    }

    public void loadAd(IScarLoadListener loadListener) {
        // Reported at once on the caller's thread, with nothing fetched.
        loadListener.onAdLoaded();
    }
}
