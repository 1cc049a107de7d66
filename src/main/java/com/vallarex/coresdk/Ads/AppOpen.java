/*
 * Loads and shows a full-screen app-open ad each time the whole process comes to the foreground.
 * The constructor registers the instance for activity callbacks and for process lifecycle events.
 * The activity callbacks keep currentActivity on the latest started or resumed activity, and the
 * process ON_START event calls showAdIfAvailable. An ad is shown only when none is on screen and a
 * loaded one is still fresh; otherwise, and after each dismissal or show failure, fetchAd starts a
 * new load. The shared skipShowOnLoad flag decides whether a finished load shows its ad at once,
 * and the callbacks close the shared dialog Appopen_ad.pd if it is open.
 */
package com.vallarex.coresdk.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpen implements Application.ActivityLifecycleCallbacks, LifecycleObserver
{
    private static final String LOG_TAG = "AppOpen";
    /**
     * Static, so it is shared by all instances; true makes the next successful load only cache its
     * ad, and either load callback resets it to false.
     */
    public static Boolean skipShowOnLoad=false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private final Application application;
    private long loadTime = 0;

    public AppOpen(Application myApplication) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Set only when the SDK reports the ad on screen and cleared on dismissal, so a foreground
     * event during a showing ad takes the else branch.
     */
    private static boolean isShowingAd = false;

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;

    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            // The ad is shown on whichever activity the lifecycle callbacks last recorded.
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (Appopen_ad.pd!=null){
                        if (Appopen_ad.pd.isShowing()) {
                            Appopen_ad.pd.dismiss();
                        }
                    }
                    // Clearing the reference first matters because fetchAd returns early while a
                    // fresh ad is still cached.
                    appOpenAd = null;
                    isShowingAd = false;
                    // The replacement loaded next is only stored, so the user is not shown a
                    // second ad right after closing one.
                    skipShowOnLoad=true;
                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (Appopen_ad.pd!=null){
                        if (Appopen_ad.pd.isShowing()) {
                            Appopen_ad.pd.dismiss();
                        }
                    }
                    adError.toString();
                    appOpenAd = null;
                    skipShowOnLoad=true;
                    fetchAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            });

        }
        else {
            Log.d(LOG_TAG, "Can not show ad.");
            if (Appopen_ad.pd!=null){
                if (Appopen_ad.pd.isShowing()) {
                    Appopen_ad.pd.dismiss();
                }
            }
            // When this load finishes it shows the ad at once unless skipShowOnLoad is set.
            fetchAd();
        }
    }

    /**
     * Returns early while a fresh ad is cached; each other call builds a new callback and starts a
     * load with the application context in portrait orientation.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        if (Appopen_ad.pd!=null){
                            if (Appopen_ad.pd.isShowing()) {
                                Appopen_ad.pd.dismiss();
                            }
                        }
                        appOpenAd = ad;
                        // Records the load moment in milliseconds; wasLoadTimeLessThanNHoursAgo
                        // measures the ad's age from it.
                        loadTime = (new Date()).getTime();
                        if (!skipShowOnLoad){
                            showAdIfAvailable();
                        }

                        // Reset after the check so only the one load following a dismissal or show
                        // failure is kept silent.
                        skipShowOnLoad=false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadAdError.toString();
                        // Cleared on failure too, so the next successful load shows its ad.
                        skipShowOnLoad=false;
                        if (Appopen_ad.pd!=null){
                            if (Appopen_ad.pd.isShowing()) {
                                Appopen_ad.pd.dismiss();
                            }
                        }
                        Log.e("openfaield","openfailed"+loadAdError.toString());
                    }

                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                application, ValuesConst.AppOpenId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }



    /**
     * Age limit is numHours periods of 1,600,000 ms; with 4 that is 6,400,000 ms, so an ad loaded
     * 7,000,000 ms ago counts as expired.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // Expiry period per unit, shorter than a real hour
        long numMilliSecondsPerPeriod = 1600000;
        return (dateDifference < (numMilliSecondsPerPeriod * numHours));
    }



    public boolean isAdAvailable() {
        // A null ad or one older than 4 periods both make this false, which lets fetchAd start a
        // new load.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared on destruction so the destroyed activity is not kept as the show target.
        currentActivity = null;
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * Fires when the app as a whole comes to the foreground, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (ValuesConst.isadmob) {
            showAdIfAvailable();
        }else {
            // With the ad network disabled, only the loading dialog is closed.
            if (Appopen_ad.pd!=null){
                if (Appopen_ad.pd.isShowing()) {
                    Appopen_ad.pd.dismiss();
                }
            }
        }
        Log.d(LOG_TAG, "onStart");
    }



}
