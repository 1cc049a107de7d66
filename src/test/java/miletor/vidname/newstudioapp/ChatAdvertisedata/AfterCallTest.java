/*
 * Covers the screens after a random call. Chat_Rateuscallvideo either calls again or opens the
 * exit screen, and Back opens a sheet with three ways out. The method dialog of randomuseractivity
 * opens TalkMainActivity or DialerActivity. setUp turns the ads off through RandomCallTest.adsOff,
 * so each click starts its screen with no ad on the way.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import miletor.vidname.newstudioapp.Fragment_lay.RandomCallTest;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;
import miletor.vidname.newstudioapp.randomuseractivity;
import miletor.vidname.newstudioapp.videocallutils.TalkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** After the random call: Chat_Rateuscallvideo, its exit sheet, and randomuseractivity's two methods. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    @Before
    public void setUp() {
        RandomCallTest.adsOff();
    }

    private static Intent next(Activity a) {
        // Idles first so that starts posted to the main looper are recorded before the next one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void callAgainOrExit() {
        Chat_Rateuscallvideo after = Robolectric.buildActivity(Chat_Rateuscallvideo.class).setup().get();
        // callagain leads back to randomuseractivity.
        after.findViewById(R.id.callagain).performClick();
        assertEquals(randomuseractivity.class.getName(), next(after).getComponent().getClassName());
        // exitfromApp leads to RandomCallExit.
        after.findViewById(R.id.exitfromApp).performClick();
        assertEquals(RandomCallExit.class.getName(), next(after).getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitSheet() {
        Chat_Rateuscallvideo after = Robolectric.buildActivity(Chat_Rateuscallvideo.class).setup().get();
        after.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // rate only closes the sheet, and the screen stays open.
        sheet.findViewById(R.id.rate).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(after.isFinishing());

        after.onBackPressed();
        // Back opens a new sheet each time, and its bannerad opens VideoFirstApps.
        ShadowDialog.getLatestDialog().findViewById(R.id.bannerad).performClick();
        assertEquals(VideoFirstApps.class.getName(), next(after).getComponent().getClassName());

        after.onBackPressed();
        // aks finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.aks).performClick();
        assertTrue(after.isFinishing());
    }

    @Test
    public void methodCardsOpenTalkOrTheDialerWithARandomId() {
        randomuseractivity random = Robolectric.buildActivity(randomuseractivity.class).setup().get();
        random.findViewById(R.id.start_id).performClick();
        Dialog methods = ShadowDialog.getLatestDialog();
        methods.findViewById(R.id.cardmethod1).performClick();
        // The first card closes the dialog before TalkMainActivity starts.
        assertFalse(methods.isShowing());
        assertEquals(TalkMainActivity.class.getName(), next(random).getComponent().getClassName());

        random.findViewById(R.id.start_id).performClick();
        // A second tap shows the same dialog instance rather than a new one.
        assertSame(methods, ShadowDialog.getLatestDialog());
        methods.findViewById(R.id.cardmethod2).performClick();
        Intent dialer = next(random);
        assertEquals(DialerActivity.class.getName(), dialer.getComponent().getClassName());
        assertNotNull(DialerActivity.calleeId);
        // The dialer's "sendclientid" extra carries the random id kept in DialerActivity.calleeId.
        assertEquals(DialerActivity.calleeId, dialer.getStringExtra("sendclientid"));
    }
}
