// Stand-in for OneSignal's push SDK entry point: start-up only, no network.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static void initWithContext(Context context) {
    }
}
