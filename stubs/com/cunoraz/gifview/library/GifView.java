// Stand-in for cunoraz GifView (com.cunoraz.gifview.library): a view that draws the picture resource it is given,
// stretched to its bounds (no animation).
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private int gifResource;
    private Drawable picture;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resourceId) {
        gifResource = resourceId;
        picture = getContext().getDrawable(resourceId);
        invalidate();
    }

    public int getGifResource() {
        return gifResource;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            picture.setBounds(0, 0, getWidth(), getHeight());
            picture.draw(canvas);
        }
    }
}
