// Stand-in for an obfuscated Unity Ads SCAR class (an interstitial ad); these internals are not
// served for the JVM. a(listener) loads it: the load always succeeds and reports onAdLoaded.
package da;

import android.content.Context;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;

import u9.b_2;

public class c_2 {

    public c_2(Context context, String signal, u9.c_2 adRequestInfo, d_2 factory, f_2 adHandler) {
    }

    public void a(b_2 loadListener) {
        loadListener.onAdLoaded();
    }
}
