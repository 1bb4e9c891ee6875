package ads;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;
import com.unity3d.scar.adapter.v2000.signals.SignalsCollector;
import com.unity3d.scar.adapter.v2000.signals.SignalsStorage;

/**
 * Builds one ad object per request and records it in _loadedAds under the request's placement id
 * only after that ad reports it has loaded.
 */
public class ScarAdapter extends ScarAdapterBase {

    private SignalsStorage signalsStorage = new SignalsStorage();

    public ScarAdapter(IAdsErrorHandler adsErrorHandler) {
        super(adsErrorHandler);
        _signalCollector = new SignalsCollector(signalsStorage);
    }

    @Override
    public void loadInterstitialAd(final Context context, final ScarAdMetadata adRequestInfo, final IScarInterstitialAdListenerWrapper scarInterstitialAdHandler) {
        // The ad receives the query info for the same placement id that it is later stored under.
        final ScarInterstitialAd scarAd = new ScarInterstitialAd(context, signalsStorage.getQueryInfoMetadata(adRequestInfo.getPlacementId()), adRequestInfo, _adsErrorHandler, scarInterstitialAdHandler);
        // Loading is started on the UI thread. The put into _loadedAds happens only in onAdLoaded,
        // so a load that never succeeds leaves no entry.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scarAd.loadAd(new IScarLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        _loadedAds.put(adRequestInfo.getPlacementId(), scarAd);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(final Context context, final ScarAdMetadata adRequestInfo, final IScarRewardedAdListenerWrapper scarRewardedAdHandler) {
        final ScarRewardedAd scarAd = new ScarRewardedAd(context, signalsStorage.getQueryInfoMetadata(adRequestInfo.getPlacementId()), adRequestInfo, _adsErrorHandler, scarRewardedAdHandler);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scarAd.loadAd(new IScarLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        _loadedAds.put(adRequestInfo.getPlacementId(), scarAd);
                    }
                });
            }
        });
    }
}
