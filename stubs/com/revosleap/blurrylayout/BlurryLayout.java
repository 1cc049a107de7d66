// Stand-in for com.revosleap.blurrylayout.BlurryLayout (the revosleap BlurryLayout library, not
// served by the registry): a FrameLayout whose background is a blurred copy of a given bitmap.
package com.revosleap.blurrylayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurryLayout extends FrameLayout {

    private static final int SIZE = 64;
    private static final int RADIUS = 4;

    public BlurryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shrinks the bitmap, box-blurs it across and down, and shows it stretched as the background. */
    public void setBitmapBlur(Bitmap bitmap) {
        int w = Math.max(1, Math.min(SIZE, bitmap.getWidth()));
        int h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        px = blur(blur(px, w, h, true), w, h, false);
        small.setPixels(px, 0, w, 0, 0, w, h);
        setBackground(new BitmapDrawable(getResources(), small));
    }

    // Averages each pixel with RADIUS neighbours either side, along the rows or down the columns.
    private static int[] blur(int[] in, int w, int h, boolean across) {
        int lines = across ? h : w, len = across ? w : h, step = across ? 1 : w, lineStep = across ? w : 1;
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int c = in[l * lineStep + k * step];
                    a += c >>> 24; r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                }
                out[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
