/*
 * Drives the two interstitial gates, CallInterVals with interclick and BackInterval with
 * backinter. The callback next counts, in closed, each time a gate lets the app go on. Each call
 * below totalinterclick raises the counter and goes on at once. The call at totalinterclick sets
 * the counter back to 1 and takes the single chosen network's ad path. There, next runs after a
 * failed load or when the ad closes, and the tests check that it runs once.
 */
package com.vallarex.coresdk.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.vallarex.coresdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** CallInterVals (interclick) and BackInterval (backinter) show an ad only on the totalinterclick-th call. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialGateTest {
    private Activity activity;
    private int closed;
    /**
     * closed adds up across all the calls in one test, and the assertions compare it against
     * running totals.
     */
    private final InterInterface next = () -> closed++;

    @Before
    public void setUp() {
        MyAdsdk.packagename = ""; // the config reply of the app's own start, if still on its way, is then ignored
        // All flags and fills are off, so each test turns on only the network it checks.
        ValuesConst.isadmob = ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        MobileAds.fill = StartAppSDK.fill = IronSource.fill = false;
        ValuesConst.qurekaurl = "https://quiz.example/play";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void call(boolean back) {
        if (back) {
            DisplayDynamicAd.BackInterval(activity, next);
        } else {
            DisplayDynamicAd.CallInterVals(activity, false, next);
        }
    }

    /** One call below totalinterclick (counts up, goes on at once), then the call at it (counter back to 1). */
    private void belowThenAt(boolean back) {
        // Trace with total 2 and counter 1: the first call raises the counter to 2 and runs next.
        // The second call meets the total, sets the counter to 1 and starts the ad, which runs
        // next later or at once, depending on the network.
        ValuesConst.totalinterclick = 2;
        ValuesConst.interclick = ValuesConst.backinter = 1;
        int before = closed;
        call(back);
        assertEquals(2, back ? ValuesConst.backinter : ValuesConst.interclick);
        assertEquals(before + 1, closed);
        call(back);
        assertEquals(1, back ? ValuesConst.backinter : ValuesConst.interclick);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void admobGoesOnAfterNoFillOrWhenTheShownAdIsDismissed() {
        ValuesConst.isadmob = true;
        for (boolean back : new boolean[]{false, true}) {
            closed = 0;
            belowThenAt(back);
            // customProgress shows while AdMob loads. closed is still 1, from the call below the
            // gate.
            assertTrue(DisplayDynamicAd.customProgress.isShowing());
            assertEquals(1, closed);
            idle();
            assertFalse(DisplayDynamicAd.customProgress.isShowing());
            // The no-fill answer dismissed the progress and went on.
            assertEquals(2, closed);

            MobileAds.fill = true;
            belowThenAt(back);
            idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            // While the ad shows, next has not run for the gated call.
            assertEquals(3, closed);
            ad.dismiss();
            idle();
            assertEquals(4, closed);
            MobileAds.fill = false;
        }
        ValuesConst.interclick = 1;
        // Here interclick = 1 is below the total, yet true still shows the progress and loads an
        // ad.
        DisplayDynamicAd.CallInterVals(activity, true, next); // only-back-inter forces the ad
        assertTrue(DisplayDynamicAd.customProgress.isShowing());
        idle();
        assertEquals(5, closed);

        DisplayDynamicAd.CallInterVals(activity, true, next); // a double tap: the second call comes before the load
        Dialog first = DisplayDynamicAd.customProgress;
        DisplayDynamicAd.CallInterVals(activity, false, next);
        idle();
        // The second call replaced customProgress, and the first dialog is not left on screen
        // after the loads answer.
        assertFalse(first.isShowing());
    }

    @Test
    public void startappGoesOnAtTheGateOnlyForCallInterVals() {
        ValuesConst.isstartapp = true;
        // For CallInterVals, StartApp goes on at the gate without idling, so belowThenAt alone
        // reaches 2.
        belowThenAt(false);
        assertEquals(2, closed);
        belowThenAt(true);
        // BackInterval goes on only once the looper runs, which brings closed from 2 to 3.
        idle();
        assertEquals(3, closed);
    }

    @Test
    public void ironsourceGoesOnOnceWhenTheLoadFailsOrTheAdCloses() {
        ValuesConst.isironsource = true;
        for (boolean back : new boolean[]{false, true}) {
            closed = 0;
            belowThenAt(back);
            assertEquals(1, closed);
            idle();
            // The failed load ran next exactly once.
            assertEquals(2, closed);
            IronSource.fill = true;
            belowThenAt(back);
            idle();
            // With fill, the ad loads and closes, and next still runs once for the gated call: 2 +
            // 2 = 4.
            assertEquals(4, closed);
            IronSource.fill = false;
        }
    }

    @Test
    public void qurekaDialogCloseBackOrPictureGoesOnAndThePictureOpensTheQurekaLink() {
        ValuesConst.isqureka = true;
        for (boolean back : new boolean[]{false, true}) {
            closed = 0;
            belowThenAt(back);
            // Qureka opens its own dialog at the gate, after next ran for the call below it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(1, closed);
            dialog.findViewById(R.id.close).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(2, closed);

            belowThenAt(back);
            dialog = ShadowDialog.getLatestDialog();
            // The picture closes the dialog, goes on, and opens qurekaurl with ACTION_VIEW.
            dialog.findViewById(R.id.layout_qure).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(4, closed);
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://quiz.example/play", link.getDataString());

            belowThenAt(back);
            ShadowDialog.getLatestDialog().onBackPressed(); // back closes the ad and goes on too
            idle();
            assertEquals(6, closed);
        }
    }

    @Test
    public void noSingleNetworkCountsUpAndGoesOn() {
        // Two networks on means none is chosen.
        ValuesConst.isadmob = ValuesConst.isstartapp = true;
        ValuesConst.totalinterclick = 2;
        ValuesConst.interclick = ValuesConst.backinter = 2;
        call(false);
        call(true);
        // Both counters went past the total, from 2 to 3, without being set back to 1, and each
        // call went on once.
        assertEquals(3, ValuesConst.interclick);
        assertEquals(3, ValuesConst.backinter);
        assertEquals(2, closed);
    }
}
