/*
 * Places every child at one rectangle given in percent of this frame's own size, so
 * setPosition(50, 0, 50, 100) puts each child over the right half. onMeasure sizes the children
 * and onLayout places them, and both read the four fields that setPosition writes.
 */
package miletor.vidname.newstudioapp.videocallutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that places its child at x, y with width, height, each in percent of its own size.
 */
public class layPercentageFrame extends FrameLayout {
    /**
     * All four are percentages of the frame. The defaults 0, 0, 100, 100 fill the whole frame.
     * Nothing limits the values, so x + width above 100 runs past the right edge.
     */
    int x, y, width = 100, height = 100;

    public layPercentageFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // requestLayout makes onMeasure and onLayout run again with the new percentages. Without
        // it, the old rectangle stays until something else triggers a layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is measured EXACTLY at the same percentage, with integer division
            // truncating. For example, w = 1080 and width = 30 gives 1080 * 30 / 100 = 324 px.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w * width / 100, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h * height / 100, MeasureSpec.EXACTLY));
        }
        // The frame takes the full size offered, whatever the spec mode, because the percentages
        // are taken of that size.
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            // For example, w = 1080 and x = 50 gives l = 540, so with width = 30 the child spans
            // 540 to 864. Every child gets this same rectangle.
            int l = w * x / 100;
            int t = h * y / 100;
            getChildAt(i).layout(l, t, l + w * width / 100, t + h * height / 100);
        }
    }
}
