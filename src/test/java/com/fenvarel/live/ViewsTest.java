/*
 * Checks two custom views under Robolectric. PercentFrameLayout is tested for its child placement
 * on a 1000 by 800 layout, and TextViewAutobusBold for a typeface that differs from the default.
 */
package com.fenvarel.live;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.fenvarel.live.videocall.serverutils.PercentFrameLayout;
import com.fenvarel.live.videocall.util.TextViewAutobusBold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the position given by layout, in the parent's coordinates.
     */
    private static Rect bounds(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void percentFrameCentresEachChildInItsShareOfTheView() {
        PercentFrameLayout frame = new PercentFrameLayout(context, null);
        View fill = new View(context);
        // Always measures 100 by 50, whatever spec it gets, so its centring can be seen.
        View small = new View(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                setMeasuredDimension(100, 50);
            }
        };
        frame.addView(fill);
        frame.addView(small);
        // The region is 25% and 10% in from the left and top, 50% wide and high: on 1000 by 800
        // that is left 250, top 80, width 500, height 400.
        frame.setPercentages(25, 10, 50, 50);
        frame.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(800, EXACTLY));
        frame.layout(0, 0, 1000, 800);
        assertEquals(new Rect(250, 80, 750, 480), bounds(fill));
        // The 100 by 50 child is centred in that region: 250 + (500 - 100) / 2 = 450 and 80 + (400
        // - 50) / 2 = 255.
        assertEquals(new Rect(450, 255, 550, 305), bounds(small));
    }

    @Test
    public void autobusBoldTextUsesTheAssetFont() {
        TextView plain = new TextView(context);
        TextView bold = new TextViewAutobusBold(context, null);
        // Different widths for the same text show that the bold view's paint uses a typeface other
        // than the default one.
        assertNotEquals(plain.getPaint().measureText("Random video chat"), bold.getPaint().measureText("Random video chat"), 0.01f);
    }
}
