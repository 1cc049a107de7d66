// Stand-in for the StartApp SDK's StartAppNativeAd: a load answers its AdEventListener on the main looper
// ("no fill" unless a test set StartAppSDK.fill, then one NativeAdDetails).
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /**
     * The outcome follows StartAppSDK.fill, and nothing is requested from the network.
     */
    public void loadAd(AdEventListener listener) {
        boolean filled = StartAppSDK.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            nativeAds.clear();
            if (filled) {
                nativeAds.add(new NativeAdDetails());
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
