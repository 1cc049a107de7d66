// Stand-in for the IronSource mediation SDK's IronSourceBannerLayout: an empty banner box; loadBanner answers
// "no fill", so it stays empty.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }
}
