/*
 * Set the count, size share, edges, image and listener first, then call play once the holder has
 * been laid out. play decodes the asset once and adds count views at random x positions along the
 * top of the holder. Each view gets a staggered translate animation from one edge to the other.
 * Every animation event is forwarded to the one listener, so it hears count starts and count ends
 * for each play.
 */
package emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Floats copies of an emoji image across a holder, from one edge to the other, each removed once
 * its animation ends.
 */
public class FloatingAnimation {

    private static final String TAG = "FloatingAnimation";
    private static final long DURATION_MS = 3000;
    private static final long STAGGER_MS = 300;
    private final Random random = new Random();

    private int count;
    private float scalingFactor;
    private Direction originDirection;
    private Direction destinationDirection;
    private String image;
    private Animation.AnimationListener animationListener;

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The image size as a share of the holder width.
     */
    public void setScalingFactor(float scalingFactor) {
        this.scalingFactor = scalingFactor;
    }

    public void setOriginDirection(Direction originDirection) {
        this.originDirection = originDirection;
    }

    public void setDestinationDirection(Direction destinationDirection) {
        this.destinationDirection = destinationDirection;
    }

    /**
     * The file name of the emoji under assets/emojis.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void play(Activity activity, final ViewGroup holder) {
        Bitmap bitmap;
        // A missing or unreadable asset logs the error and adds no views.
        try (InputStream in = activity.getAssets().open("emojis/" + image)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "no emoji " + image, e);
            return;
        }
        // Before layout both sizes are 0, which makes size 0 and the views invisible.
        int width = holder.getWidth();
        int height = holder.getHeight();
        // Example: a 1080-pixel-wide holder with scalingFactor 0.1 gives 108-pixel squares.
        int size = (int) (width * scalingFactor);
        for (int i = 0; i < count; i++) {
            final ImageView view = new ImageView(activity);
            view.setImageBitmap(bitmap);
            holder.addView(view, new ViewGroup.LayoutParams(size, size));
            // x is random from 0 up to width minus size (1080 - 108 = 972 in the example), so each
            // view fits across; when size reaches width the bound is clamped to 1 and x is 0,
            // since nextInt needs a positive bound.
            view.setX(random.nextInt(Math.max(1, width - size)));
            // The view sits at the top of the holder; the animation moves it between the edges.
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    edgeY(originDirection, height, size), edgeY(destinationDirection, height, size));
            animation.setDuration(DURATION_MS);
            // View i starts i * 300 ms late, so with count 5 the last view starts at 1200 ms and
            // ends at 4200 ms.
            animation.setStartOffset(i * STAGGER_MS);
            // fillAfter keeps each view at its end edge, out of sight, until it is removed.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    animationListener.onAnimationStart(anim);
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    // Removed after the current draw pass, not inside it.
                    holder.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.removeView(view);
                        }
                    });
                    animationListener.onAnimationEnd(anim);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                    animationListener.onAnimationRepeat(anim);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * The y offset that puts the view just outside the given edge.
     */
    private static float edgeY(Direction direction, int height, int size) {
        // With height 1920 and size 108, a BOTTOM to TOP flight runs from 1920 to -108.
        return direction == Direction.TOP ? -size : height;
    }
}
