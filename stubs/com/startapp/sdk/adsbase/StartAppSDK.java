// Stand-in for the StartApp SDK's StartAppSDK (com.startapp.sdk.adsbase): start-up only, no network.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /** Test switch: set only by a test's own call; then every StartApp load fills, else it answers "no fill". */
    public static boolean fill;

    /**
     * All arguments are ignored, unlike the SDK's init.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
