/*
 * Builds ad content into a LinearLayout the caller passes in. The two public box methods differ
 * only in the AdMob size they hand to fillNative, which reads the four network flags of
 * ValuesConst each time it runs. The qureka branch and qurekagif pick from the same picture array
 * and send clicks to DisplayDynamicAd.loadqureka. ironbanner is public and is also the IronSource
 * branch of fillNative, and it initialises the SDK on every call.
 */
package com.vallarex.coresdk.Ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.vallarex.coresdk.R;

import java.util.Random;

/**
 * Native ad boxes: each fills its layout with the ad of the one network the ValuesConst flags choose, as
 * DisplayDynamicAd.Google_Banner_Ad does; with none or several flags set the box stays empty.
 */
public class NativeTemplate {

    /**
     * One of these four pictures is picked at random for each box, so
     * nextInt(qureka_pictures.length) gives an index from 0 to 3; adding or removing entries needs
     * no other change.
     */
    static final int[] qureka_pictures = {R.drawable.qureka_banner_ad, R.drawable.qureka_banner_ad2, R.drawable.qureka_banner_ad3, R.drawable.qureka_banner_ad4};

    /**
     * Fills the layout with a medium-rectangle box. fillNative only adds views and never clears
     * the layout, so a second call on the same layout adds a second ad.
     */
    public static void native_bignative(Activity activity, LinearLayout layout) {
        fillNative(activity, layout, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * The size only matters on the AdMob branch; StartApp, IronSource and qureka render the same
     * here as in native_bignative.
     */
    public static void Native_Smallbanner_Ads(Activity activity, LinearLayout layout) {
        fillNative(activity, layout, AdSize.BANNER);
    }

    /**
     * Each branch needs its own flag true and the other three false, so the order of the else-if
     * tests does not matter. For example, isadmob and isqureka both true match no branch.
     */
    private static void fillNative(Activity activity, LinearLayout layout, AdSize adSize) {
        // Centring is set before any branch runs, so it also applies to views the StartApp
        // callback adds later.
        layout.setGravity(Gravity.CENTER);
        if (ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {
            // The ad unit id is read when the box is built, so ValuesConst.ad_native1 must already
            // hold its value; loading starts only after the view is in the layout.
            AdView adView = new AdView(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(ValuesConst.ad_native1);
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (!ValuesConst.isadmob && ValuesConst.isstartapp && !ValuesConst.isironsource && !ValuesConst.isqureka) {
            // The StartApp ad arrives asynchronously, and views are added only in onReceiveAd, so
            // the layout stays empty until then and stays empty if loading fails.
            StartAppNativeAd nativeAd = new StartAppNativeAd(activity);
            nativeAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    // Only the first received ad is used; its image view is added before its title
                    // view.
                    NativeAdDetails details = nativeAd.getNativeAds().get(0);
                    ImageView image = new ImageView(activity);
                    image.setImageBitmap(details.getImageBitmap());
                    TextView title = new TextView(activity);
                    title.setText(details.getTitle());
                    layout.addView(image);
                    layout.addView(title);
                    // The whole layout, not just the image and the title, becomes the ad's
                    // interaction area.
                    details.registerViewForInteraction(layout);
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
        } else if (ValuesConst.isironsource && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isqureka) {
            // ironbanner always uses the fixed IronSource banner size, whatever adSize was asked
            // for.
            ironbanner(activity, layout);
        } else if (ValuesConst.isqureka && !ValuesConst.isadmob && !ValuesConst.isstartapp && !ValuesConst.isironsource) {
            // No SDK is involved here: a random local picture is shown, and a tap goes to
            // DisplayDynamicAd.loadqureka.
            ImageView picture = new ImageView(activity);
            picture.setImageResource(qureka_pictures[new Random().nextInt(qureka_pictures.length)]);
            picture.setOnClickListener(v -> DisplayDynamicAd.loadqureka(activity));
            layout.addView(picture);
        }
    }

    public static void ironbanner(Activity activity, LinearLayout layout) {
        // IronSource is initialised for banners with ValuesConst.ironsourceID before the banner is
        // created, and the banner is attached to the layout before loading starts.
        IronSource.init(activity, ValuesConst.ironsourceID, IronSource.AD_UNIT.BANNER);
        IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        layout.addView(banner);
        IronSource.loadBanner(banner);
    }

    /** Shows a qureka picture that opens ValuesConst.qurekaurl when qureka ads are on; hides the view otherwise. */
    public static void qurekagif(Activity activity, GifView gifView) {
        // Only isqureka is read here, unlike fillNative, so the gif can show next to another
        // network's box.
        if (ValuesConst.isqureka) {
            gifView.setVisibility(View.VISIBLE);
            // The gif gets one of the same drawable ids the qureka boxes use, chosen at random on
            // each call.
            gifView.setGifResource(qureka_pictures[new Random().nextInt(qureka_pictures.length)]);
            gifView.setOnClickListener(v -> DisplayDynamicAd.loadqureka(activity));
        } else {
            gifView.setVisibility(View.GONE);
        }
    }
}
