package miletor.vidname.newstudioapp;

import android.app.Application;

import com.vallarex.coresdk.Ads.MyAdsdk;

import miletor.vidname.newstudioapp.ChatAdvertisedata.MyIDApps;

import io.agora.rtm.RtmClient;

/**
 * Sets the privacy policy link, starts the ad module with this app's package and keeps the one RtmClient that the call screens share.
 */
public class MyApplication extends Application {

    private RtmClient rtmClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before the ad module starts, so the link is already in place for any screen
        // that shows it.
        MyIDApps.privacyLink = getString(R.string.privacy_policy_link);
        new MyAdsdk(this, getPackageName());
        // Made once in onCreate, which runs before any activity, so the call screens find it
        // ready.
        rtmClient = RtmClient.createInstance(this, getString(R.string.app_name));
    }

    public RtmClient rtmClient() {
        return rtmClient;
    }
}
