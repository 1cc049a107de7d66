/*
 * Covers VideoFirstApps, the first screen, and the policy page it links to. Before each test the
 * "pref" preferences and the static server list are cleared, the screen's permissions are granted
 * and real view animations are turned on, which tearDown turns off again. The policy dialog is
 * found by its checkbox among the shown dialogs; the tests check that it needs the tick, is not
 * shown again after acceptance, and that its links and the screen's buttons open the right
 * targets. The last test checks the server list while offline and while the server does not
 * answer.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.Second_Activity;
import miletor.vidname.newstudioapp.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** VideoFirstApps (policy dialog, Get Started, more, rate, back, server list) and OurPolicyApp. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Compared whole with the rate button's link, scheme included.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=miletor.vidname.newstudioapp";

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the cleared preferences at once, so nothing saved there by an earlier test
        // reaches this one.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().clear().commit();
        // admob alone, so every gate loads an interstitial, which the stand-in answers with no fill
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        ValuesConst.totalinterclick = 2;
        ValuesConst.backinter = 2;
        // servers is static, so it is emptied to let each test count only the entries it loads.
        Constants.servers.clear();
        // the Get Started pulse restarts itself at each end: Robolectric's own animation runner would never idle
        ShadowView.setUseRealViewAnimations(true);
        // Grants every permission named in the screen's own permissions array before any activity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new VideoFirstApps().permissions);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Returns the first shown dialog that is still showing and holds the policy checkbox, or null
     * when there is none, so other dialogs are ignored.
     */
    private static Dialog policyDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.checkbox) != null) {
                return d;
            }
        }
        return null;
    }

    private static VideoFirstApps start() {
        return Robolectric.buildActivity(VideoFirstApps.class).setup().get();
    }

    private static String next(android.app.Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents give their class name and link intents their data URI, so both kinds
        // compare as strings.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getData().toString();
    }

    @Test
    public void policyDialogNeedsTheTickAndIsNotShownAfterAcceptance() {
        start();
        Dialog d = policyDialog();
        assertNotNull(d);
        // Accept without the tick only shows the toast and keeps the dialog open.
        d.findViewById(R.id.acceptButton).performClick();
        assertEquals("Please Check the Checkbox and agree policy then continue", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        ((CheckBox) d.findViewById(R.id.checkbox)).setChecked(true);
        d.findViewById(R.id.acceptButton).performClick();
        assertFalse(d.isShowing());

        // A second start after acceptance shows no policy dialog.
        start();
        assertNull(policyDialog());
    }

    @Test
    public void policyCancelClosesAndPrivacyLinkOpensThePolicyPage() {
        VideoFirstApps a = start();
        policyDialog().findViewById(R.id.txt_start_privacy).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OurPolicyApp.class.getName(), i.getComponent().getClassName());

        // Built from the captured intent so the policy page gets the extras the dialog sent.
        OurPolicyApp policy = Robolectric.buildActivity(OurPolicyApp.class, i).setup().get();
        WebView web = policy.findViewById(R.id.webview);
        assertEquals(a.getString(R.string.privacy_policy_link), shadowOf(web).getLastLoadedUrl());

        policyDialog().findViewById(R.id.cancelButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void buttonsLeadOn() {
        VideoFirstApps a = start();
        // Set before the click so the expected link is known.
        ValuesConst.More_AppLink = "https://play.google.com/store/apps/dev?id=1";
        a.findViewById(R.id.getStrtedButton).performClick();
        assertEquals(Second_Activity.class.getName(), next(a));
        a.findViewById(R.id.more).performClick();
        assertEquals(ValuesConst.More_AppLink, next(a));
        a.findViewById(R.id.rate).performClick();
        assertEquals(STORE, next(a));
        a.onBackPressed();
        assertEquals(RandomCallExit.class.getName(), next(a));
    }

    @Test
    public void serverListOfflineGetsTheBundledEntryAndServerDownShowsTheToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screen see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals(1, Constants.servers.size());
        assertEquals("Japan", Constants.servers.get(0).country);

        // The saved network info is put back so the second start is online and reaches the server
        // request.
        shadowOf(cm).setActiveNetworkInfo(online);
        Constants.servers.clear();
        start();
        // waitFor polls until the toast appears; the list must then still be empty.
        TestApp.waitFor(() -> "Server not responding! try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Constants.servers.isEmpty());
    }
}
