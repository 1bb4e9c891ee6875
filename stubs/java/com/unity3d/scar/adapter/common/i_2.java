// Stand-in for an obfuscated Unity Ads SCAR adapter base class; these internals are not served for
// the JVM. Written from ads.ScarAdapter: it keeps the signals collector a, the loaded ads b (by the
// request's c() key) and the factory d, and leaves the interstitial (b) and rewarded (d) loads to
// the subclass.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import u9.c_2;

public abstract class i_2 {

    protected ea.c_2 a;
    protected final Map<String, Object> b = new HashMap<String, Object>();
    protected final d_2 d;

    public i_2(d_2 factory) {
        d = factory;
    }

    public abstract void b(Context context, c_2 adRequestInfo, f_2 interstitialAdHandler);

    public abstract void d(Context context, c_2 adRequestInfo, g_2 rewardedAdHandler);
}
