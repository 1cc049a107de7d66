package miletor.vidname.newstudioapp;

import android.app.Application;

import com.vallarex.coresdk.Ads.MyAdsdk;

import io.agora.rtm.RtmClient;

/**
 * Starts the ad module with this app's package and keeps the one RtmClient that the call screens share.
 */
public class MyApplication extends Application {

    private RtmClient rtmClient;

    @Override
    public void onCreate() {
        super.onCreate();
        new MyAdsdk(this, getPackageName());
        rtmClient = RtmClient.createInstance(this, getString(R.string.app_name));
    }

    public RtmClient rtmClient() {
        return rtmClient;
    }
}
