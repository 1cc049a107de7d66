// Stand-in for the StartApp SDK's Banner: an empty banner box; loadAd answers "no fill", so it stays empty.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    /**
     * Empty here, whereas the SDK's banner requests an ad.
     */
    public void loadAd() {
    }
}
