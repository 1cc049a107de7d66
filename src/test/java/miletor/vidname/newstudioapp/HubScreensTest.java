/*
 * Checks where the hub screen sends the user and when UserNotFound reveals its content, under
 * Robolectric. The ad settings in ValuesConst are static fields, so setUp puts them back to fixed
 * values before each test. next() runs the main looper's queued work before it reads the activity
 * that was started. The UserNotFound test pauses the Choreographer so that only idleFor moves
 * time, and the @After method unpauses it.
 */
package miletor.vidname.newstudioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.vallarex.coresdk.Ads.ValuesConst;

import java.time.Duration;

import miletor.vidname.newstudioapp.ChatAdvertisedata.RandomCallExit;
import miletor.vidname.newstudioapp.videocall_activity.LuncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Second_Activity (the hub) and UserNotFound. */
@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {

    @Before
    public void setUp() {
        // admob alone, each gate at its ad: the stand-in answers no fill and the screen goes on
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        // All three counters start at 2 in every test, because ValuesConst is static and would
        // otherwise keep whatever an earlier test left.
        ValuesConst.totalinterclick = 2;
        ValuesConst.interclick = 2;
        ValuesConst.backinter = 2;
    }

    /**
     * Queued main-looper work must run before the started activity is recorded.
     * getNextStartedActivity removes the intent it returns, so a second call reads the start after
     * it. If nothing was started it returns null and getComponent fails the test.
     */
    private String next(Second_Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void framesMoveTheClockAgain() {
        // setPaused is a static switch, so it is turned off after each test so frames run normally
        // in whatever runs next.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void hubRoutes() {
        // setup() takes the screen through create, start and resume, so its click listeners are
        // wired before any tap.
        Second_Activity a = Robolectric.buildActivity(Second_Activity.class).setup().get();
        a.findViewById(R.id.PrankCall).performClick();
        assertEquals(LuncherActivity.class.getName(), next(a));
        // The counter is set to 2 again, so the second tap meets the gate at the same count as the
        // first.
        ValuesConst.interclick = 2;
        a.findViewById(R.id.LiveChat).performClick();
        assertEquals(LoginRegiPage.class.getName(), next(a));
        // Back on the hub leads to RandomCallExit, not to a finish.
        a.onBackPressed();
        assertEquals(RandomCallExit.class.getName(), next(a));
    }

    @Test
    public void userNotFoundShowsItsContentAfterFiveSeconds() {
        // the spinner's frames move the clock only with the test
        ShadowChoreographer.setPaused(true);
        UserNotFound a = Robolectric.buildActivity(UserNotFound.class).setup().get();
        View content = a.findViewById(R.id.viewd);
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        // After 4900 ms, 100 ms short of five seconds, the content is still GONE and the dialog is
        // still showing. The next 100 ms reaches 5000 ms, which flips both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.GONE, content.getVisibility());
        assertTrue(pd.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertFalse(pd.isShowing());
    }
}
