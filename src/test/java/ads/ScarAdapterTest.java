package ads;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.i_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import u9.c_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {

    @Test
    public void loadedInterstitialAndRewardedAdsAreRecordedByPlacement() throws Exception {
        ScarAdapter adapter = new ScarAdapter(new d_2());
        Field field = i_2.class.getDeclaredField("b");
        field.setAccessible(true);
        Map<?, ?> loaded = (Map<?, ?>) field.get(adapter);

        adapter.b(RuntimeEnvironment.getApplication(), new c_2("inter"), new f_2());
        adapter.d(RuntimeEnvironment.getApplication(), new c_2("reward"), new g_2());
        assertTrue(loaded.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(2, loaded.size());
        assertTrue(loaded.get("inter") instanceof da.c_2);
        assertTrue(loaded.get("reward") instanceof da.e_2);
    }
}
