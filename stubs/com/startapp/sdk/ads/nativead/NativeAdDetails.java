// Stand-in for the StartApp SDK's NativeAdDetails: one native ad's title, rating and a plain picture.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class NativeAdDetails {

    /**
     * These are fixed values, not the loaded ad's.
     */
    public String getTitle() {
        return "Sample app";
    }

    public float getRating() {
        return 4.5f;
    }

    public Bitmap getImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    public void registerViewForInteraction(View view) {
    }
}
