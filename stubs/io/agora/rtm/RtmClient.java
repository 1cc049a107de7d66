/*
 * Stand-in for Agora RTM's RtmClient (the Agora messaging SDK is not served and its service can't be
 * reached here). The app only creates one client in its Application and hands it to its screens.
 */
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    private final Context context;
    private final String appId;

    private RtmClient(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * This takes no listener, unlike Agora's createInstance.
     */
    public static RtmClient createInstance(Context context, String appId) {
        return new RtmClient(context.getApplicationContext(), appId);
    }
}
