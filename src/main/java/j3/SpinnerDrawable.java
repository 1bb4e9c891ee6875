/*
 * Draws a white, round-capped arc whose start angle and length both come from the drawable's
 * level, so each level step set by ProgressBar redraws it a little further around the circle.
 */
package j3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The call screen's indeterminate spinner: an arc that turns with the level ProgressBar steps
 * (0..10000) while it animates an indeterminate drawable.
 */
public class SpinnerDrawable extends Drawable {

    private static final float STROKE_WIDTH = 8f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke straddles the path, so half its width is kept inside each edge: bounds of 100
        // by 80 give a radius of (80 - 8) / 2 = 36.
        float radius = (Math.min(bounds.width(), bounds.height()) - STROKE_WIDTH) / 2f;
        oval.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        // Two full turns per level cycle, the arc growing and shrinking as it goes.
        float fraction = getLevel() / 10000f;
        // Sweep runs from 30 degrees at level 0 up to 270 at level 5000, then back to 30 at level
        // 10000.
        float sweep = 30f + 240f * (float) Math.abs(Math.sin(Math.PI * fraction));
        // At level 2500 the arc starts at 180 degrees with a sweep of about 30 + 240 * 0.707,
        // roughly 200.
        canvas.drawArc(oval, 720f * fraction, sweep, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true reports that the drawing changed with the level.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
