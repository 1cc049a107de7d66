// Stand-in for the StartApp SDK's StartAppAd (interstitial): a load answers on the main looper ("no fill" unless
// a test set StartAppSDK.fill); showAd shows a loaded ad as a full-screen dialog.
package com.startapp.sdk.adsbase;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean loaded;

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
    }

    public void loadAd(AdMode adMode) {
        boolean filled = StartAppSDK.fill;
        new Handler(Looper.getMainLooper()).post(() -> loaded = filled);
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // A blank dialog is shown here, not the SDK's ad screen.
        new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
        return true;
    }
}
