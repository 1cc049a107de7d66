/*
 * Checks the guest registration form and the guest page it leads to. The fill helper types an age
 * and phone, sets the terms box and presses start; the tests then read the latest toast, the
 * started intent and the Users record written for the signed-in user. The guest page tests check
 * its warning popup, which closes only once ticked, and the screen each button or the back key
 * opens. Every step idles the main looper so database callbacks and posted work have run before
 * anything is asserted.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.LoginRegiPage;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;
import miletor.vidname.newstudioapp.videocallutils.TalkMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration (RegisterUserGuest, J8) and the guest page (GuestorLoginPage, J9). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Resets the shared static ad settings before each test: admob alone, with the total and back
     * counters at 2.
     */
    @Before
    public void setUp() {
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        ValuesConst.totalinterclick = 2;
        ValuesConst.backinter = 2;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets all three inputs on each call, so one call can break a single field and the toast names
     * that field; it idles after the click so sign-in and the database write have finished.
     */
    private static void fill(RegisterUserGuest a, String age, String phone, boolean tick) {
        ((EditText) a.findViewById(R.id.edtAge)).setText(age);
        ((EditText) a.findViewById(R.id.edtPhone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.cbTerms)).setChecked(tick);
        a.findViewById(R.id.btnStart).performClick();
        idle();
    }

    @Test
    public void registrationRefusesEachMistakeWithItsToast() {
        RegisterUserGuest a = Robolectric.buildActivity(RegisterUserGuest.class).setup().get();
        // The checks run in order age, phone, terms: an empty age is refused first even though the
        // phone and tick are valid.
        fill(a, "", "5551234", true);
        assertEquals(a.getString(R.string.reg_enter_age), ShadowToast.getTextOfLatestToast());
        // A phone containing a dash is refused even with a valid age and the terms ticked.
        fill(a, "25", "555-1234", true);
        assertEquals(a.getString(R.string.reg_enter_phone), ShadowToast.getTextOfLatestToast());
        fill(a, "25", "5551234", false);
        assertEquals(a.getString(R.string.reg_accept_terms), ShadowToast.getTextOfLatestToast());
        // After the three refusals no user is signed in and no screen has been started.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registrationSignsInWritesTheUserAndOpensTheGuestPage() {
        RegisterUserGuest a = Robolectric.buildActivity(RegisterUserGuest.class).setup().get();
        fill(a, "25", "5551234", true);
        String uid = FirebaseAuth.getInstance().getUid();
        // A one-element array lets the anonymous listener hand the snapshot back to the test.
        final DataSnapshot[] user = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The single-value read answers through the main looper, so user[0] is only set after this
        // idle.
        idle();
        // The stored record must hold a username beginning with Guest, the typed age, the picked
        // country, the SPUtils user id, the default image, online "true", rateApp "false" and a
        // login stamp of eight digits, an underscore and six digits.
        assertTrue(String.valueOf(user[0].child("username").getValue()).startsWith("Guest"));
        assertEquals("25", user[0].child("age").getValue());
        assertEquals(((CountryCodePicker) a.findViewById(R.id.ccpCountry)).getSelectedCountryName(), user[0].child("country").getValue());
        assertEquals(SPUtils.getUserId(a), user[0].child("identifiercode").getValue());
        assertEquals("default", user[0].child("image").getValue());
        assertEquals("true", user[0].child("isonlineperson").getValue());
        assertTrue(String.valueOf(user[0].child("datelastlogin").getValue()).matches("\\d{8}_\\d{6}"));
        assertEquals("false", user[0].child("rateApp").getValue());
        assertEquals(GuestorLoginPage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestPageWarningClosesOnlyWhenTicked() {
        Robolectric.buildActivity(GuestorLoginPage.class).setup();
        // The guest page shows its warning popup as soon as it is set up.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Without the tick the upload button leaves the popup open.
        popup.findViewById(R.id.btnUpload).performClick();
        assertTrue(popup.isShowing());
        ((CheckBox) popup.findViewById(R.id.cbCheckImageUpload)).setChecked(true);
        popup.findViewById(R.id.btnUpload).performClick();
        assertFalse(popup.isShowing());
    }

    private static Intent click(GuestorLoginPage a, int id) {
        // Puts interclick back at 2 before every click so each route is taken from the same
        // counter value.
        ValuesConst.interclick = 2;
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void guestPageRoutes() {
        GuestorLoginPage a = Robolectric.buildActivity(GuestorLoginPage.class).setup().get();
        assertEquals(UserListDisplayActivity.class.getName(), click(a, R.id.btnLiveUser).getComponent().getClassName());

        // Seeding a known old value shows the guest call button writes a new callee id; that same
        // id must travel as the sendclientid extra.
        DialerActivity.calleeId = "old";
        Intent dial = click(a, R.id.btnGuestCall);
        assertEquals(DialerActivity.class.getName(), dial.getComponent().getClassName());
        assertNotEquals("old", DialerActivity.calleeId);
        assertEquals(DialerActivity.calleeId, dial.getStringExtra("sendclientid"));

        assertEquals(TalkMainActivity.class.getName(), click(a, R.id.btnTalk).getComponent().getClassName());
        // Back from the guest page leads to the login page once the looper has run.
        a.onBackPressed();
        idle();
        assertEquals(LoginRegiPage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
