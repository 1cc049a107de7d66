/*
 * Splash screen that shows the random_splash layout full screen and checks whether a mobile or
 * wifi network is connected. After 3000 ms it opens VideoFirstApps, but only when
 * ValuesConst.issplash and ValuesConst.isonPlaystore are both true and a connection was seen. When
 * isonPlaystore is false, it instead calls the inherited showDialog at both creation and resume.
 * The connected flag is shared state: onCreate writes it and the delayed runnable reads it.
 */
package miletor.vidname.newstudioapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.vallarex.coresdk.Ads.Splashactivity;
import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.ChatAdvertisedata.VideoFirstApps;

public class Actitysplash extends Splashactivity {

    /**
     * Holds this activity so the delayed runnable can build its Intent from it; it is set in
     * onCreate before checkPermission posts.
     */
    Activity activity;
    boolean connected;

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog is asked for again on every resume, not only at creation; showDialog adds no
        // second one while the first still shows.
        if (!ValuesConst.isonPlaystore) {
            showDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_splash);

        if (!ValuesConst.isonPlaystore) {
            showDialog(this);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        // checkPermission runs before connected is computed. That works only because its runnable
        // fires 3000 ms later, after onCreate has finished setting the flag.
        checkPermission();
        connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile or wifi radio report no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either network type in the CONNECTED state counts. For example, wifi connected with
        // mobile info null still sets connected to true.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            // we are connected to a network
            connected = true;
        } else
            connected = false;
    }

    public void checkPermission() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three conditions must hold; if any one fails, this runnable starts nothing
                // and the splash stays on screen.
                if (ValuesConst.issplash) {
                    if (ValuesConst.isonPlaystore) {
                        if (connected) {
                            startActivity(new Intent(activity, VideoFirstApps.class));
                        }
                    }

                }
            }
        }, 3000);
    }
}
