/*
 * Places each visible child inside a frame given as percentages of this view's size. onMeasure
 * offers every visible child at most the frame's width and height, and onLayout then centres it in
 * the frame; children with GONE visibility are skipped by both. The frame covers the whole view by
 * default, and setPercentages only stores new values, so they take effect at the next measure and
 * layout pass.
 */
package com.fenvarel.live.videocall.serverutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {
    private int percentHeight = 100;
    private int percentWidth = 100;
    private int percentX = 0;
    private int percentY = 0;

    public PercentFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Values are not limited to 0..100: a percentWidth of 150 makes the frame wider than this
     * view.
     */
    public void setPercentages(int percentX, int percentY, int percentWidth, int percentHeight) {
        this.percentX = percentX;
        this.percentY = percentY;
        this.percentWidth = percentWidth;
        this.percentHeight = percentHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Integer division truncates: 50% of a width of 333 gives 166.
        int frameWidth = (this.percentWidth * width) / 100;
        int frameHeight = (this.percentHeight * height) / 100;
        // Children are placed in this view's own coordinates: width 1000 and percentX 25 give
        // frameLeft = 250, wherever this view sits in its parent.
        int frameLeft = (width * this.percentX) / 100;
        int frameTop = (height * this.percentY) / 100;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // Gone children are neither measured nor laid out.
            if (child.getVisibility() != View.GONE) {
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                // A frame 500 wide at frameLeft 250 and a child 300 wide give childLeft = 250 +
                // (500 - 300) / 2 = 350.
                int childLeft = ((frameWidth - measuredWidth) / 2) + frameLeft;
                int childTop = ((frameHeight - measuredHeight) / 2) + frameTop;
                child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST or EXACTLY this takes the size from the spec, so the view fills all the
        // space it is offered.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Children get at most their percentage of this view. For example, 50% of 800 is 400.
        int childWidthSpec = MeasureSpec.makeMeasureSpec((this.percentWidth * width) / 100, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec((this.percentHeight * height) / 100, MeasureSpec.AT_MOST);
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    /**
     * Returning false lets children show their pressed state at once, without the delay used
     * inside scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
