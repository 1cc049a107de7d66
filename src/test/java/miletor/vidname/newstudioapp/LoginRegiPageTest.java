/*
 * Checks LoginRegiPage's routing: every button leads to registration when no one is signed in, a
 * signed-in user reaches the guest page only if their database record has a username, and a
 * refused read ends the wait without starting anything. setUp fixes the static ad settings and
 * then builds the page, so its gates read those values. click() resets the counter, taps, runs the
 * main looper and returns the class that was started. The signed-in test writes the user record
 * under the uid from an anonymous sign-in and changes it between taps.
 */
package miletor.vidname.newstudioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.vallarex.coresdk.Ads.ValuesConst;

import java.util.HashMap;
import java.util.Map;

import miletor.vidname.newstudioapp.ChatAdvertisedata.GuestorLoginPage;
import miletor.vidname.newstudioapp.ChatAdvertisedata.RegisterUserGuest;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** LoginRegiPage: the four buttons, the gate before them and the login routing (J7). */
@RunWith(RobolectricTestRunner.class)
public class LoginRegiPageTest {
    /**
     * Built again in every setUp, so no test sees another test's started intents.
     */
    private LoginRegiPage page;

    @Before
    public void setUp() {
        // admob alone, each gate at its ad: the stand-in answers no fill and the screen goes on
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        ValuesConst.totalinterclick = 2;
        ValuesConst.backinter = 2;
        // The page is built after the flags are set, so the gates it creates read these values.
        page = Robolectric.buildActivity(LoginRegiPage.class).setup().get();
    }

    /**
     * interclick goes back to 2 before every tap, so each button meets the gate at the same count
     * no matter how many taps came before it in the loop.
     */
    private String click(int id) {
        ValuesConst.interclick = 2;
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutEveryButtonPassesTheGateToRegistration() {
        for (int id : new int[]{R.id.Registerpage, R.id.user2, R.id.user3, R.id.user4}) {
            assertEquals(RegisterUserGuest.class.getName(), click(id));
            // Each route must also close the progress dialog that the tap opened.
            assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        }
        // Back from this page returns to the hub.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Second_Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInGoesToTheGuestPageOnlyWithAUsername() {
        // An anonymous sign-in provides the uid that the user record is written under.
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getUid();
        // This record has an age but no username, so the tap still leads to registration.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("age").setValue("30");
        assertEquals(RegisterUserGuest.class.getName(), click(R.id.user2));

        Map<String, Object> user = new HashMap<>();
        user.put("username", "Guest12");
        user.put("identifiercode", "55551234");
        // updateChildren adds username and identifiercode to the same record and keeps the age
        // that was already there.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).updateChildren(user);
        assertEquals(GuestorLoginPage.class.getName(), click(R.id.Registerpage));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        // On the guest route, the record's identifiercode is stored as the user id in SPUtils.
        assertEquals("55551234", SPUtils.getUserId(page));

        // a refused read closes the wait and leaves the buttons to tap again
        FirebaseDatabase.getInstance().deniedReads = "Permission denied";
        // This tap does not go through click(), which would fail on the null intent, so the
        // counter is reset here.
        ValuesConst.interclick = 2;
        page.findViewById(R.id.user3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        // Nothing was started, so the user can tap again.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
