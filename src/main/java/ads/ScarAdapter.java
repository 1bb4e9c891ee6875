package ads;

import android.content.Context;

import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.j_2;

import da.e_2;

import ea.c_2;
import ea.d_2;

import u9.b_2;

/**
 * Builds one ad object per request and records it in b under the request's c() value only after
 * that ad reports it has loaded.
 */
public class ScarAdapter extends i_2 {

    private d_2 resolver = new d_2();

    public ScarAdapter(com.unity3d.scar.adapter.common.d_2 factory) {
        super(factory);
        a = new c_2(resolver);
    }

    @Override
    public void b(final Context context, final u9.c_2 adRequestInfo, final f_2 scarInterstitialAdHandler) {
        // The ad receives resolver.b for the same c() key that it is later stored under in b.
        final da.c_2 scarAd = new da.c_2(context, resolver.b(adRequestInfo.c()), adRequestInfo, d, scarInterstitialAdHandler);
        // Loading is started through j_2.a. The put into b happens only in onAdLoaded, so a load
        // that never succeeds leaves no entry.
        j_2.a(new Runnable() {
            @Override
            public void run() {
                scarAd.a(new b_2() {
                    @Override
                    public void onAdLoaded() {
                        b.put(adRequestInfo.c(), scarAd);
                    }
                });
            }
        });
    }

    @Override
    public void d(final Context context, final u9.c_2 adRequestInfo, final g_2 scarRewardedAdHandler) {
        final e_2 scarAd = new e_2(context, resolver.b(adRequestInfo.c()), adRequestInfo, d, scarRewardedAdHandler);
        j_2.a(new Runnable() {
            @Override
            public void run() {
                scarAd.a(new b_2() {
                    @Override
                    public void onAdLoaded() {
                        b.put(adRequestInfo.c(), scarAd);
                    }
                });
            }
        });
    }
}
