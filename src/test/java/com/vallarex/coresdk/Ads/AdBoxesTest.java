/*
 * Runs the ad boxes under Robolectric with the network flags in ValuesConst set per case, and
 * checks which view each box ends up holding. Ad loads answer on the main looper, so each step
 * idles the looper before it asserts. The later tests follow the app-open ProgressDialog
 * Appopen_ad.pd through a failed load, a successful load, and the return from the background.
 * MobileAds.fill makes the loads succeed, and each test that sets it clears it in finally so the
 * other tests still see failing loads.
 */
package com.vallarex.coresdk.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import miletor.vidname.newstudioapp.Actitysplash;

/**
 * Banner and native boxes hold the ad of the network the flags choose; app-open dialogs close when the load fails;
 * the app-open ad shows at the launch and when the app comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBoxesTest {
    private ActivityController<Activity> host;
    private Activity activity;

    @Before
    public void setUp() {
        MyAdsdk.packagename = ""; // the config reply of the app's own start, if still on its way, is then ignored
        // Off by default, so StartApp natives start empty. The test sets it to true to see them
        // filled.
        StartAppSDK.fill = false;
        // A known link, so the clicks on qureka ads can be checked against the started intent.
        ValuesConst.qurekaurl = "https://quiz.example/play";
        // This plain activity hosts the boxes and records every intent they start.
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
    }

    /**
     * Sets all four flags at once, because they are static and carry over between tests. The case
     * then has exactly the networks named here.
     */
    private static void only(boolean admob, boolean startapp, boolean ironsource, boolean qureka) {
        ValuesConst.isadmob = admob;
        ValuesConst.isstartapp = startapp;
        ValuesConst.isironsource = ironsource;
        ValuesConst.isqureka = qureka;
    }

    /** The boxes Google_Banner_Ad, native_bignative and Native_Smallbanner_Ads fill, after the loads answered. */
    private LinearLayout[] fillBoxes() {
        LinearLayout[] boxes = {new LinearLayout(activity), new LinearLayout(activity), new LinearLayout(activity)};
        DisplayDynamicAd.Google_Banner_Ad(activity, boxes[0]);
        NativeTemplate.native_bignative(activity, boxes[1]);
        NativeTemplate.Native_Smallbanner_Ads(activity, boxes[2]);
        // Runs the load callbacks that were posted to the main looper. Before this, the boxes
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return boxes;
    }

    @Test
    public void bannersAndNativesHoldTheChosenNetworksAd() {
        only(true, false, false, false);
        for (LinearLayout box : fillBoxes()) {
            assertTrue(box.getChildAt(0) instanceof AdView);
        }
        only(false, false, true, false);
        for (LinearLayout box : fillBoxes()) {
            assertTrue(box.getChildAt(0) instanceof IronSourceBannerLayout);
        }
        only(false, true, false, false);
        LinearLayout[] boxes = fillBoxes();
        assertTrue(boxes[0].getChildAt(0) instanceof Banner);
        // StartApp fills the banner box but not the big native box until fill is turned on.
        assertEquals(0, boxes[1].getChildCount()); // native: no fill
        StartAppSDK.fill = true;
        boxes = fillBoxes();
        assertTrue(boxes[1].getChildAt(0) instanceof ImageView);
        // Child 0 of the small native is the icon and child 1 is the app's name.
        assertEquals("Sample app", ((TextView) boxes[2].getChildAt(1)).getText().toString());

        only(false, false, false, true);
        for (LinearLayout box : fillBoxes()) {
            // Each box's first child is the qureka picture. Clicking it starts a VIEW intent
            // carrying qurekaurl.
            box.getChildAt(0).performClick();
            assertEquals("https://quiz.example/play", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        only(true, true, false, false);
        // With two networks on, none is chosen, so all three boxes stay empty.
        for (LinearLayout box : fillBoxes()) {
            assertEquals(0, box.getChildCount());
        }
    }

    @Test
    public void qurekaGifShowsAPictureThatOpensTheLinkOnlyWhenQurekaIsOn() {
        GifView gif = new GifView(activity);
        only(false, false, false, true);
        NativeTemplate.qurekagif(activity, gif);
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertNotEquals(0, gif.getGifResource());
        gif.performClick();
        assertEquals("https://quiz.example/play", shadowOf(activity).getNextStartedActivity().getDataString());

        // The same GifView is reused, and turning qureka off hides it.
        only(true, false, false, false);
        NativeTemplate.qurekagif(activity, gif);
        assertEquals(View.GONE, gif.getVisibility());
    }

    @Test
    public void appOpenDialogsCloseWhenTheLoadFails() {
        only(true, false, false, false);
        Robolectric.buildActivity(Appopen_ad.class).create();
        // pd is shown while the ad loads, and the failure that arrives on idle dismisses it.
        assertTrue(Appopen_ad.pd.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Appopen_ad.pd.isShowing());

        // The host is stopped so the app counts as in the background. The extra second lets the
        // app register that it has left the foreground before Appopencall runs.
        host.pause().stop(); // in the background, where the new AppOpen waits for its load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Appopen_ad.pd = ProgressDialog.show(activity, "Loading", "", false, false);
        MyAdsdk.Appopencall();
        assertTrue(Appopen_ad.pd.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Appopen_ad.pd.isShowing());
    }

    @Test
    public void appOpenActivityShowsItsAdOverItselfOnlyWhenAdmobIsOn() {
        MobileAds.fill = true;
        try {
            only(false, false, false, true);
            Robolectric.buildActivity(Appopen_ad.class).create();
            shadowOf(Looper.getMainLooper()).idle();
            // With qureka only, no ad dialog opens, so the latest dialog is still pd.
            assertEquals(Appopen_ad.pd, ShadowDialog.getLatestDialog());
            only(true, false, false, false);
            Robolectric.buildActivity(Appopen_ad.class).create();
            shadowOf(Looper.getMainLooper()).idle();
            // With admob and a filling load, the ad opens as a newer dialog above pd.
            assertNotEquals(Appopen_ad.pd, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            MobileAds.fill = false;
        }
    }

    @Test
    public void appOpenAdShowsAtTheLaunchAndAgainWhenTheAppComesBack() {
        only(true, false, false, false);
        MobileAds.fill = true;
        try {
            ActivityController<Actitysplash> launcher = Robolectric.buildActivity(Actitysplash.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            // The ad opened at launch.
            assertTrue(ad.isShowing());
            ad.dismiss();
            shadowOf(Looper.getMainLooper()).idle();

            // Stopping both activities puts the whole app in the background, and the second of
            // idling passes before it is resumed.
            host.pause().stop();
            launcher.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Resuming brings a new dialog rather than the dismissed one.
            assertNotEquals(ad, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            MobileAds.fill = false;
        }
    }
}
