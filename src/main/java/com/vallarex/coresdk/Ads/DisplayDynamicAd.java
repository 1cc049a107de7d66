/*
 * Picks one ad network per call from the ValuesConst flags and either places a banner or runs an
 * interstitial flow. Google_Banner_Ad appends an AdMob, StartApp, IronSource or local image banner
 * to the given layout. The two interstitial methods work the same way: each dismisses and
 * recreates the shared static progress dialog, then shows an ad only when its own ValuesConst
 * counter equals totalinterclick, and otherwise increments the counter and reports completion at
 * once. CallInterVals, BackInterval and createInstanceOfClass turn the AdListener callbacks into
 * an InterInterface callback, and the Qureka paths open ValuesConst.qurekaurl through loadqureka.
 */
package com.vallarex.coresdk.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.vallarex.coresdk.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Random;

/**
 * Static helpers that pick one ad network from the ValuesConst flags; every public state here is
 * static, so each call closes and replaces the previous progress dialog and overwrites the banner.
 */
public class DisplayDynamicAd extends AppCompatActivity {
    public static InterstitialAd interstitial;
    /**
     * Holds the most recently created AdMob banner; each AdMob banner call reassigns it, so only
     * the last banner placed is reachable through this field.
     */
    public static com.google.android.gms.ads.AdView adview_google;
    /**
     * Shared by both interstitial methods and every callback they register, so a callback
     * dismisses whichever dialog is current when it runs, not necessarily the one its own call
     * created.
     */
    public static Custom_Progress customProgress;

    /**
     * Each branch needs its own flag true and the other three false, so with zero or several flags
     * set nothing is added. Views are appended, so calling this twice on the same layout stacks
     * two banners.
     */
    public static void Google_Banner_Ad(Activity activity, LinearLayout adLayout) {


        adLayout.setGravity(Gravity.CENTER);
        if (ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {

            // The field is reassigned before the view is added, so it always points at the banner
            // just placed in this layout.
            adview_google = new AdView(activity);
            adview_google.setAdSize(AdSize.BANNER);
            adview_google.setAdUnitId(ValuesConst.ad_banner1);
            adLayout.setGravity(Gravity.CENTER);
            adLayout.addView(adview_google);
            adview_google.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                    // The failure is only logged; the empty AdView stays in the layout.
                    Log.e("failed", "faield" + ValuesConst.ad_banner1);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adview_google.loadAd(adRequest);

        }else if (!ValuesConst.isadmob && ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {
            com.startapp.sdk.ads.banner.Banner startAppBanner = new Banner(activity);
            // The StartApp banner starts loading before it is attached, and it is added to the
            // layout whether or not the load succeeds.
            startAppBanner.loadAd();

            adLayout.setGravity(Gravity.CENTER);
            adLayout.addView(startAppBanner);
        }else if (ValuesConst.isironsource && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isqureka) {
            // IronSource banners are built by NativeTemplate.ironbanner, which gets the same
            // activity and layout.
            NativeTemplate.ironbanner(activity,adLayout);
        }else if (ValuesConst.isqureka && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource) {

            final ImageView bannerImage = new ImageView(activity);
            int[] qureka_banners = {R.drawable.qureka_banner_ad, R.drawable.qureka_banner_ad2,R.drawable.qureka_banner_ad3,R.drawable.qureka_banner_ad4};
            // Get a random index from the array
            int randomIndex = new Random().nextInt(qureka_banners.length);
            // nextInt(4) returns 0 to 3, so any of the four drawables can be picked; for example
            // index 2 selects qureka_banner_ad3.
            Glide.with(activity).load(qureka_banners[randomIndex]).into(bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the image opens the Qureka URL in a Custom Tab instead of loading a
                    // network ad.
                    loadqureka(activity);
                }
            });
            adLayout.addView(bannerImage);
        }
    }

    /**
     * Back-navigation interstitial gated by ValuesConst.backinter. Example with totalinterclick 3
     * and backinter 1: the first two calls raise it to 2 and 3 and return at once, and the third
     * matches, resets it to 1 and tries to show an ad. Only onAdClosed is ever called on the
     * listener, whatever the outcome.
     */
    public static void loadBackInterstitial(Context context, AdListener interstitialAdListener) {
        // An earlier call's dialog is dismissed first so it is not left on screen; the new one is
        // created here but shown only in the AdMob branch.
        if (customProgress != null) {
            customProgress.dismiss();
        }
        customProgress = new Custom_Progress(context);
        String admobID = "";

            // A null ad_inter1 becomes an empty unit id instead of being passed to
            // InterstitialAd.load.
            admobID = ValuesConst.ad_inter1 != null ? ValuesConst.ad_inter1 : "";

        AdRequest adRequest = new AdRequest.Builder().build();
        // One flag must be true and the rest false; if none or more than one is set, the final
        // else runs, counts the call and continues without an ad.
        if (ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource  && !ValuesConst.isqureka) {

            // The test is equality, so the ad fires only when the counter reaches totalinterclick
            // exactly.
            if (ValuesConst.backinter == ValuesConst.totalinterclick) {
                // The dialog covers the asynchronous load; both load callbacks dismiss it.
                customProgress.show();
                // The counter is reset before the load result is known, so a failed load still
                // starts a new cycle from 1.
                ValuesConst.backinter = 1;

                InterstitialAd.load(context, admobID, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The cast requires context to be an Activity on this path; any
                                // other Context throws ClassCastException here.
                                interstitialAd.show((Activity) context);
                                // Both dismissal and a failure to show forward onAdClosed, so the
                                // caller continues whichever way the ad ends.
                                interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        interstitialAdListener.onAdClosed();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAdListener.onAdClosed();
                                        Log.d("TAG", "The ad was dismissed.");
                                    }
                                });
                                if (customProgress != null) {
                                    customProgress.dismiss();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if (customProgress != null) {
                                    customProgress.dismiss();
                                }
                                Log.e("error loadinf admob", "" + loadAdError);
                                // A load failure is reported as a close, so the caller moves on as
                                // if the ad had been dismissed.
                                interstitialAdListener.onAdClosed();

                            }
                        });

            } else {
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                // No ad is due on this call: the call is counted and the caller continues right
                // away.
                ValuesConst.backinter++;
                interstitialAdListener.onAdClosed();
            }
        } else if (!ValuesConst.isadmob && ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {
            if (ValuesConst.backinter == ValuesConst.totalinterclick) {
                ValuesConst.backinter = 1;
                StartAppAd startAppAd = new StartAppAd(context);

                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                startAppAd.showAd();

            } else {
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                ValuesConst.backinter++;
                interstitialAdListener.onAdClosed();
            }
        } else if (ValuesConst.isqureka && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource) {

            if (ValuesConst.backinter == ValuesConst.totalinterclick) {

                ValuesConst.backinter = 1;
                // Full-screen translucent dialog that shows one of three local interstitial images
                // as the background of layout_qure.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.addContentView(new View(context), new WindowManager.LayoutParams(-1, -1));
                dialog.setContentView(R.layout.inter_pagesqreca);
                RelativeLayout ly = dialog.findViewById(R.id.layout_qure);
                ImageView img = dialog.findViewById(R.id.close);
                int[] qureka_banners = {R.drawable.qureka_inter_ad1, R.drawable.qureka_inter_ad2,R.drawable.qureka_inter_ad3};
                // Get a random index from the array
                int randomIndex = new Random().nextInt(qureka_banners.length);
                // nextInt(3) returns 0 to 2, so for example index 0 sets qureka_inter_ad1 as the
                // background.
                ly.setBackgroundResource(qureka_banners[randomIndex]);
                // The close icon, the picture (after opening the link) and back all call onAdClosed.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (customProgress != null){
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                    }
                });
                ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the close icon, this handler does not dismiss customProgress.
                        dialog.dismiss();
                        loadqureka(context);
                        interstitialAdListener.onAdClosed();
                    }
                });
                dialog.setOnCancelListener(d -> interstitialAdListener.onAdClosed());
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            } else {
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                ValuesConst.backinter++;
                interstitialAdListener.onAdClosed();
            }
        }else if (ValuesConst.isironsource && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isqureka) {

            if (ValuesConst.backinter == ValuesConst.totalinterclick) {

                ValuesConst.backinter = 1;
                // Same Activity cast as the AdMob branch. IronSource is initialized with
                // ironsourceID on each show cycle, before the load request.
                IronSource.init((Activity) context, ValuesConst.ironsourceID, IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.loadInterstitial();
                // The listener is registered after loadInterstitial has started; when the ad is
                // ready it is shown immediately.
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        IronSource.showInterstitial();
                    }


                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        if (customProgress != null) {
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                        // After a failure the caller continues first, then another load is
                        // requested while the same listener stays registered.
                        IronSource.loadInterstitial();
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        // Closing and a failed show both end the flow; the opened, show-succeeded
                        // and clicked callbacks do nothing.
                        if (customProgress != null) {
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        if (customProgress != null) {
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });
            } else {
                ValuesConst.backinter++;
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                interstitialAdListener.onAdClosed();
            }
        }else {
            // Reached when no single network flag is set; the call is counted and the caller
            // continues without an ad.
            ValuesConst.backinter++;
            if (customProgress != null) {
                customProgress.dismiss();
            }
            interstitialAdListener.onAdClosed();
        }
    }


    /**
     * Same gate as loadBackInterstitial but on ValuesConst.interclick. When forceShow is true, the admob
     * branch forces the counter to totalinterclick so the ad shows on this call; the other
     * branches ignore the flag.
     */
    public static void loadInterstitial(Context context, Boolean forceShow, AdListener interstitialAdListener) {
        // Dismissing before reassigning keeps one progress dialog per call, the same as in
        // loadBackInterstitial.
        if (customProgress != null) {
            customProgress.dismiss();
        }
        customProgress = new Custom_Progress(context);
        String admobID = "";

            admobID = ValuesConst.ad_inter1 != null ? ValuesConst.ad_inter1 : "";

        AdRequest adRequest = new AdRequest.Builder().build();
        if (ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {

            // forceShow is a Boolean, so null throws NullPointerException when unboxed here. When
            // true it only lifts the counter to the threshold; the equality check below then
            // resets it to 1, so a forced ad also restarts the count.
            if (forceShow) {
                ValuesConst.interclick = ValuesConst.totalinterclick;
            }
            // Example with totalinterclick 2 and interclick 1: the first call raises it to 2 and
            // continues, and the second matches, resets it to 1 and loads an ad.
            if (ValuesConst.interclick == ValuesConst.totalinterclick) {
                customProgress.show();
                ValuesConst.interclick = 1;


                InterstitialAd.load(context, admobID, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // Same Activity requirement as the back interstitial; a
                                // non-Activity context throws ClassCastException.
                                interstitialAd.show((Activity) context);
                                interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        interstitialAdListener.onAdClosed();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAdListener.onAdClosed();
                                        Log.d("TAG", "The ad was dismissed.");
                                    }
                                });
                                if (customProgress != null) {
                                    customProgress.dismiss();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if (customProgress != null) {
                                    customProgress.dismiss();
                                }
                                Log.e("error loadinf admob", "" + loadAdError);
                                // Load failure is passed on as a close so the next screen still
                                // opens.
                                interstitialAdListener.onAdClosed();

                            }
                        });

            } else {
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                ValuesConst.interclick++;
                interstitialAdListener.onAdClosed();
            }
        } else if (!ValuesConst.isadmob && ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {
            if (ValuesConst.interclick == ValuesConst.totalinterclick) {
                ValuesConst.interclick = 1;
                StartAppAd startAppAd = new StartAppAd(context);


            // The caller continues before the StartApp ad is loaded and shown, so the next step
            // runs while the ad is coming up.
            interstitialAdListener.onAdClosed();
                Random random = new Random();
                long seconds = 1000 + random.nextInt(1000);

                    startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                    startAppAd.showAd();


            } else {
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                ValuesConst.interclick++;
                interstitialAdListener.onAdClosed();

            }
        } else if (ValuesConst.isqureka && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource) {

            if (ValuesConst.interclick == ValuesConst.totalinterclick) {
                ValuesConst.interclick = 1;
                // Same local full-screen interstitial as the back flow, counted on interclick
                // instead of backinter.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                dialog.addContentView(new View(context), new WindowManager.LayoutParams(-1, -1));
                dialog.setContentView(R.layout.inter_pagesqreca);
                RelativeLayout ly = dialog.findViewById(R.id.layout_qure);
                ImageView img = dialog.findViewById(R.id.close);
                int[] qureka_banners = {R.drawable.qureka_inter_ad1, R.drawable.qureka_inter_ad2,R.drawable.qureka_inter_ad3};
                // Get a random index from the array
                int randomIndex = new Random().nextInt(qureka_banners.length);
                ly.setBackgroundResource(qureka_banners[randomIndex]);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this method only the close icon also dismisses customProgress; the
                        // image tap and back press just close the dialog and continue.
                        dialog.dismiss();
                        if (customProgress != null){
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                    }
                });
                ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        loadqureka(context);
                        interstitialAdListener.onAdClosed();
                    }
                });
                // A back press cancels the dialog and is treated as a close.
                dialog.setOnCancelListener(d -> interstitialAdListener.onAdClosed());
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            } else {
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                ValuesConst.interclick++;
                interstitialAdListener.onAdClosed();
            }
        }else if (ValuesConst.isironsource && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isqureka) {

            if (ValuesConst.interclick == ValuesConst.totalinterclick) {

                ValuesConst.interclick = 1;
                // Needs an Activity context; IronSource is initialized and loaded again on each
                // show cycle.
                IronSource.init((Activity) context, ValuesConst.ironsourceID, IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        IronSource.showInterstitial();
                    }


                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        if (customProgress != null) {
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                        // The caller has already continued, and a new load is requested with this
                        // listener still registered.
                        IronSource.loadInterstitial();
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        if (customProgress != null) {
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        if (customProgress != null) {
                            customProgress.dismiss();
                        }
                        interstitialAdListener.onAdClosed();
                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });
            } else {
                ValuesConst.interclick++;
                if (customProgress != null) {
                    customProgress.dismiss();
                }
                interstitialAdListener.onAdClosed();
            }
        }else {
            // No single network flag set: counts the call and continues without an ad.
            ValuesConst.interclick++;
            if (customProgress != null) {
                customProgress.dismiss();
            }
            interstitialAdListener.onAdClosed();
        }
    }

    /**
     * The URL is read from ValuesConst.qurekaurl on each call, so a changed value is used on the
     * next tap; the tab gets the default share menu item.
     */
    public static void loadqureka(Context context) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
// Add menu item to custom tabs
        builder.addDefaultShareMenuItem();
// Build and initialize custom tabs
        CustomTabsIntent customTabsIntent = builder.build();
// Launch the url
        customTabsIntent.launchUrl(context, Uri.parse((ValuesConst.qurekaurl)));
    }

    /**
     * Starts activityClass with one string extra once the interstitial flow ends. The flow ends with or
     * without an ad, so the activity is always launched unless the StartApp path is taken while
     * showing.
     */
    public static void createInstanceOfClass(final Activity activity, final Class activityClass, Boolean forceShow, String key, final String extraValue) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

        CallInterVals(activity, forceShow, new InterInterface() {
            @Override
            public void onAdClosed() {
                // The Intent is built inside the callback, so the launch waits until the ad flow
                // ends, including calls where no ad was due.
                activity.startActivity(new Intent(activity, activityClass).putExtra(key, extraValue));
            }
        });

    }

    /**
     * loadInterstitial only calls onAdClosed on this listener; failure and close both map to
     * onFlowEnd, and onAdLoaded is ignored.
     */
    public static void CallInterVals(Context context, Boolean forceShow, InterInterface onFlowEnd) {
        loadInterstitial(context, forceShow, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onFlowEnd.onAdClosed();
            }

            @Override
            public void onAdClosed() {

                onFlowEnd.onAdClosed();
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }


    /**
     * The same adapter for the back-navigation interstitial counted on ValuesConst.backinter.
     */
    public static void BackInterval(Context context, InterInterface onFlowEnd) {

        DisplayDynamicAd.loadBackInterstitial(context, new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onFlowEnd.onAdClosed();
            }

            @Override
            public void onAdClosed() {

                onFlowEnd.onAdClosed();
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }


}
