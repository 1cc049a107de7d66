// Stand-in for the IronSource mediation SDK's IronSource: interstitial and banner loads answer on the main looper
// ("no fill" unless a test set IronSource.fill); a shown interstitial opens and closes at once.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    /** Test switch: set only by a test's own call; then every IronSource load fills, else it answers "no fill". */
    public static boolean fill;

    private static InterstitialListener interstitialListener;
    private static boolean loading;

    public enum AD_UNIT {
        INTERSTITIAL, BANNER
    }

    /** Starts the SDK afresh: no interstitial load is under way after it. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        loading = false;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** One load at a time: a load asked for while one is under way (its answer included) is dropped. */
    public static void loadInterstitial() {
        if (loading) {
            return;
        }
        loading = true;
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) {
                if (filled) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
                }
            }
            loading = false;
        });
    }

    public static void showInterstitial() {
        // Always opens and closes, even when no load filled. The SDK calls
        // onInterstitialAdShowFailed in that case.
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
    }
}
