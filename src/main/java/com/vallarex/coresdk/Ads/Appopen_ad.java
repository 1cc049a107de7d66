/*
 * Runs an activity that puts up a non-cancelable loading dialog, then loads an app-open ad and
 * shows it over itself as soon as it arrives. The dialog sits in the static pd field so AppOpen's
 * callbacks can also close it. It is closed after 2 seconds by a delayed handler, and again on
 * load success or failure and on each full-screen event. When ValuesConst.isadmob is false the
 * dialog is closed at once and no ad is requested.
 */
package com.vallarex.coresdk.Ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class Appopen_ad extends AppCompatActivity {
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    SplashAdListener splashAdListener;
    /**
     * Holds the dialog from the most recent onCreate; AppOpen reads it too, so every dismissal
     * first checks for null and whether it is still showing.
     */
    public static ProgressDialog pd;

    public Appopen_ad() {
    }

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    String TAG="my_log_111";

    @Nullable
    private Activity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hostActivity = this;
        currentActivity = this;
        // The last two arguments make the dialog determinate and not cancelable, so the back key
        // cannot close it.
        pd = ProgressDialog.show(Appopen_ad.this, "Loading", "Please wait for seconds...", false, false);
        if (!ValuesConst.isadmob){
            pd.dismiss();
            return;
        }

        // Closes the dialog after 2000 ms even if the ad has not loaded yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        }, 2000);


        // Called only after hostActivity is set, since the load uses it as its context.
        this.fetchAd();
    }


    /**
     * Unlike AppOpen.fetchAd there is no cached-ad check: each call starts a fresh load whose ad
     * is shown as soon as it arrives.
     */
    public void fetchAd() {
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        if (pd!=null){
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }

                        // These callbacks only close the dialog; nothing here reloads after the ad
                        // is closed.
                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                            }


                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                if (pd!=null){
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }



                            }
                        };


                        // currentActivity is this activity, set in onCreate.
                        appOpenAd.show(currentActivity);
                        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);


                        if (pd!=null){
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }

                    // On failure the dialog is closed and the activity stays as it is.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        if (pd!=null){
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                        Log.e(TAG,": onAdFailedToLoad");
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        // hostActivity holds this activity, set in onCreate before the load starts.
        AppOpenAd.load(
                hostActivity, ValuesConst.AppOpenId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }










    /**
     * Single callback contract with one method, onsuccess.
     */
    public interface SplashAdListener {

        void onsuccess();

    }

}
