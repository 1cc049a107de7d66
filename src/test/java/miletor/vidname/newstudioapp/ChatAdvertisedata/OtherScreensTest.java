/*
 * Drives RandomCallExit, Infopage, GameZoneData and ExtraDialog with Robolectric, clicking their
 * buttons and checking which dialog shows and which intent each screen starts. Each test builds
 * its activity with setup(), acts on it, then calls next() to run posted main-looper work and take
 * the next started intent. ExtraDialog.dialog is a static field shared by the tests, so the tests
 * that read it first set it to null.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.vallarex.coresdk.Ads.ValuesConst;

import java.time.Duration;

import miletor.vidname.newstudioapp.LoginRegiPage;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.Second_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** RandomCallExit, Infopage, GameZoneData and ExtraDialog. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Only the end of each store link is compared, through endsWith, so the scheme in front of it
     * is not checked.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=miletor.vidname.newstudioapp";

    /**
     * Resets the static ad settings in ValuesConst before each test so every test starts from the
     * same values: admob on, the other networks and local ads off, and the three counters at 2.
     */
    @Before
    public void setUp() {
        // admob alone: each gate loads an interstitial, which the stand-in answers with no fill
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        ValuesConst.totalinterclick = 2;
        ValuesConst.interclick = 2;
        ValuesConst.backinter = 2;
        ValuesConst.islocalad = false;
    }

    /**
     * Idles the main looper so work posted by a click runs, then takes the next started intent off
     * the activity's queue. It returns null when nothing was started, which the Infopage test
     * relies on.
     */
    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void randomCallExitRateDialog() {
        RandomCallExit a = Robolectric.buildActivity(RandomCallExit.class).setup().get();
        a.findViewById(R.id.btn_yes).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Accepting the rate dialog opens the store link, and declining it then finishes the
        // screen.
        rate.findViewById(R.id.acceptButton).performClick();
        assertTrue(next(a).getData().toString().endsWith(STORE));
        rate.findViewById(R.id.declineButton).performClick();
        assertTrue(a.isFinishing());

        // A fresh activity is built because the first one is already finishing.
        a = Robolectric.buildActivity(RandomCallExit.class).setup().get();
        a.findViewById(R.id.btn_no).performClick();
        assertEquals(VideoFirstApps.class.getName(), next(a).getComponent().getClassName());
        a.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        // The back press must show a new dialog, not the rate dialog left from the first activity.
        assertTrue(back.isShowing() && back != rate);
        back.findViewById(R.id.acceptButton).performClick();
        assertTrue(next(a).getData().toString().endsWith(STORE));
        back.findViewById(R.id.declineButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void infopageFindUserAfterOneSecondAndBack() {
        Infopage a = Robolectric.buildActivity(Infopage.class).setup().get();
        a.findViewById(R.id.finduser).performClick();
        // The click starts nothing at once; the login page only opens after one second of looper
        // time.
        assertNull(next(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginRegiPage.class.getName(), next(a).getComponent().getClassName());
        a.onBackPressed();
        assertEquals(RandomCallExit.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void infopageUpdateDialogOnlyForANewerStoreVersionAndShineStopsAtDestroy() throws Exception {
        ExtraDialog.dialog = null;
        ActivityController<Infopage> c = Robolectric.buildActivity(Infopage.class).setup();
        Infopage a = c.get();
        // With the installed version set to 2.0, an older store version (1.10) leaves the dialog
        // null and a newer one (2.1) shows it.
        a.currentVersion = "2.0";
        a.new GetVersionCode().onPostExecute("1.10");
        assertNull(ExtraDialog.dialog);
        a.new GetVersionCode().onPostExecute("2.1");
        assertTrue(ExtraDialog.dialog.isShowing());

        // the shine, started each second, starts no more once the screen is gone
        ShadowView.setUseRealViewAnimations(true);
        try {
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Clears the animation already running so that any animation found afterwards can only
            // come from a restart after destroy.
            a.shine.clearAnimation();
            // Waits longer than the one-second shine period so a restart, if one were still
            // scheduled, has had time to come due before the next idle.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(a.shine.getAnimation());
        } finally {
            // Real view animations are a global Robolectric switch, so it is turned back off even
            // when an assertion fails.
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void gameZoneOpensTheGameLink() {
        GameZoneData a = Robolectric.buildActivity(GameZoneData.class).setup().get();
        // GameZoneData opens its link as soon as it is set up, with no click.
        assertEquals(GameZoneData.gamelink, next(a).getData().toString());
    }

    @Test
    public void updateDialogShowsOncePerProcessAndOpensTheStore() {
        ExtraDialog.dialog = null;
        Activity a = Robolectric.buildActivity(Second_Activity.class).setup().get();
        ExtraDialog.showUpdateDialog(a);
        Dialog d = ExtraDialog.dialog;
        assertTrue(d.isShowing());
        d.findViewById(R.id.cardupdate).performClick();
        assertTrue(next(a).getData().toString().endsWith(STORE));
        assertFalse(d.isShowing());

        // A second call in the same process keeps the same dialog instance and does not show it
        // again.
        ExtraDialog.showUpdateDialog(a);
        assertSame(d, ExtraDialog.dialog);
        assertFalse(d.isShowing());
    }
}
