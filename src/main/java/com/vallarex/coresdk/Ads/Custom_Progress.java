package com.vallarex.coresdk.Ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Plain loading dialog shown while an interstitial loads (show, dismiss).
 */
public class Custom_Progress extends Dialog {

    public Custom_Progress(Context context) {
        super(context);
        // This has to run before setContentView, which would otherwise reject the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Back and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
    }
}
