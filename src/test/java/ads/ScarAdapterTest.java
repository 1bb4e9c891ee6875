/*
 * Checks that ScarAdapter records each loaded interstitial and rewarded ad in the base class's
 * private map, keyed by the placement ID from its metadata, and that loading completes only once
 * the main looper runs.
 */
package ads;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {

    @Test
    public void loadedInterstitialAndRewardedAdsAreRecordedByPlacement() throws Exception {
        ScarAdapter adapter = new ScarAdapter(new IAdsErrorHandler() { });
        // Reflection reaches the private _loadedAds field of ScarAdapterBase; renaming that field
        // breaks this test.
        Field field = ScarAdapterBase.class.getDeclaredField("_loadedAds");
        field.setAccessible(true);
        Map<?, ?> loaded = (Map<?, ?>) field.get(adapter);

        adapter.loadInterstitialAd(RuntimeEnvironment.getApplication(), new ScarAdMetadata("inter"), new IScarInterstitialAdListenerWrapper() { });
        adapter.loadRewardedAd(RuntimeEnvironment.getApplication(), new ScarAdMetadata("reward"), new IScarRewardedAdListenerWrapper() { });
        // Both loads complete asynchronously, so nothing is recorded before the looper is idled.
        assertTrue(loaded.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(2, loaded.size());
        // Each placement ID maps to the ad type of the call that loaded it.
        assertTrue(loaded.get("inter") instanceof ScarInterstitialAd);
        assertTrue(loaded.get("reward") instanceof ScarRewardedAd);
    }
}
