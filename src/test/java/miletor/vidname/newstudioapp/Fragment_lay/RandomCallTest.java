/*
 * Runs the random video call end to end against a local VideoServer started for each test. setUp
 * turns ads off, points the api base url2 and the room server preference at that server, grants
 * audio permissions and adds a front camera; tearDown destroys each call screen built by call()
 * before stopping the server. The flow goes from the dialer to Chat_CallFetchActivity, whose
 * countdown ends in a room id, then to two CallRandomVideo screens that join the same room.
 * Helpers wait with TestApp.waitFor for work done off the main thread before reading started
 * intents.
 */
package miletor.vidname.newstudioapp.Fragment_lay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallarex.coresdk.Ads.ValuesConst;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.VideoServer;
import miletor.vidname.newstudioapp.ChatAdvertisedata.Chat_CallFetchActivity;
import miletor.vidname.newstudioapp.ChatAdvertisedata.Chat_Rateuscallvideo;
import miletor.vidname.newstudioapp.ChatAdvertisedata.GuestorLoginPage;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.TestApp;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The random call: DialerActivity, Chat_CallFetchActivity and CallRandomVideo against a video stub of its own. */
@RunWith(RobolectricTestRunner.class)
public class RandomCallTest {
    private VideoServer server;
    /**
     * Every call screen built by call(), kept so tearDown can destroy them.
     */
    private final List<ActivityController<?>> calls = new ArrayList<>();

    /** Turns off the ads that the config reply (landed before each test starts) turned on. */
    public static void adsOff() {
        // The chained assignment sets all four ad network flags to false.
        ValuesConst.isadmob = ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
    }

    @Before
    public void setUp() throws Exception {
        adsOff();
        server = VideoServer.start(0);
        // The api base and the room server below both come from this server's url.
        ValuesConst.url2 = server.url() + "api/";
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_room_server_url_key), server.url()).commit();
        shadowOf(app).grantPermissions("android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO",
                "android.permission.INTERNET");
        // A front-facing camera with id "0" for the call screens to open.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", front);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : calls) {
            // Call screens are torn down before the server stops.
            c.pause().stop().destroy();
        }
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity a) {
        // Waits until some activity has been started, then takes its intent and returns the class
        // name.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private Intent fetched(Chat_CallFetchActivity fetch) {
        TestApp.waitFor(() -> shadowOf(fetch).peekNextStartedActivity() != null);
        return shadowOf(fetch).getNextStartedActivity();
    }

    private CallRandomVideo call(Intent intent) {
        ActivityController<CallRandomVideo> c = Robolectric.buildActivity(CallRandomVideo.class, intent).setup();
        calls.add(c);
        // setup returns before the room join completes, so this waits until signalingParameters is
        // set.
        TestApp.waitFor(() -> c.get().signalingParameters != null);
        return c.get();
    }

    @Test
    public void dialerFetchesARoomWhereTwoCallersConnect() throws Exception {
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class,
                new Intent().putExtra("sendclientid", "4242")).setup().get();
        // The dialer shows the callee from sendclientid and the SPUtils user id.
        assertEquals("4242", text(dialer, R.id.dialer_callee));
        assertEquals(SPUtils.getUserId(dialer), text(dialer, R.id.dialer_own_id));
        dialer.findViewById(R.id.dialer_call).performClick();
        Intent toFetch = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Chat_CallFetchActivity.class.getName(), toFetch.getComponent().getClassName());
        // Hanging up finishes the dialer.
        dialer.findViewById(R.id.dialer_hangup).performClick();
        assertTrue(dialer.isFinishing());

        // custom bitrates and flexfec in the settings reach the one call screen each fetch starts
        PreferenceManager.getDefaultSharedPreferences(dialer).edit().putString("maxvideobitrate", "Manual")
                .putString("maxvideobitratevalue", "900").putString("startaudiobitrate", "Manual")
                .putString("startaudiobitratevalue", "40").putBoolean("flexfec", true).commit();
        // The first fetch gets the dialer's intent and the second none; both must end in the same
        // room.
        Chat_CallFetchActivity first = Robolectric.buildActivity(Chat_CallFetchActivity.class, toFetch).setup().get();
        Chat_CallFetchActivity second = Robolectric.buildActivity(Chat_CallFetchActivity.class).setup().get();
        // The countdown starts at 14 and shows Connecting... after 15 seconds of looper time.
        assertEquals("14", text(first, R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Connecting...", text(first, R.id.tv_time));
        Intent a = fetched(first), b = fetched(second);
        assertEquals(CallRandomVideo.class.getName(), a.getComponent().getClassName());
        assertEquals(a.getStringExtra("roomid"), b.getStringExtra("roomid"));
        // each fetch screen starts one call screen: none is left once both replies are in
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(first).getNextStartedActivity());
        // Video defaults to 1280x720 at 30 fps, while the Manual bitrates 900 and 40 and flexfec
        // come from the preferences written above.
        assertEquals(1280, a.getIntExtra(CallRandomVideo.EXTRA_VIDEO_WIDTH, 0));
        assertEquals(720, a.getIntExtra(CallRandomVideo.EXTRA_VIDEO_HEIGHT, 0));
        assertEquals(30, a.getIntExtra(CallRandomVideo.EXTRA_VIDEO_FPS, 0));
        assertEquals(900, a.getIntExtra(CallRandomVideo.EXTRA_VIDEO_BITRATE, 0));
        assertEquals(40, a.getIntExtra(CallRandomVideo.EXTRA_AUDIO_BITRATE, 0));
        assertTrue(a.getBooleanExtra(CallRandomVideo.EXTRA_FLEXFEC_ENABLED, false));
        assertTrue(a.hasExtra(CallRandomVideo.EXTRA_NOAUDIOPROCESSING_ENABLED));

        // The first screen to join is the initiator.
        CallRandomVideo offerer = call(a);
        CallRandomVideo answerer = call(b);
        assertTrue(offerer.signalingParameters.initiator);
        assertFalse(answerer.signalingParameters.initiator);
        TestApp.waitFor(() -> !text(offerer, R.id.txtCallduration).isEmpty() && !text(answerer, R.id.txtCallduration).isEmpty());
        // The duration starts with 00:00:0, so the call is under ten seconds old.
        assertTrue(text(offerer, R.id.txtCallduration).startsWith("00:00:0"));
        // The answerer shows the block option.
        assertEquals(View.VISIBLE, answerer.findViewById(R.id.linBlockUser).getVisibility());

        // Each click flips the mic icon between off and on.
        ImageView mic = offerer.findViewById(R.id.button_call_toggle_mic);
        mic.performClick();
        assertEquals(R.drawable.ic_mic_off_icon, shadowOf(mic.getDrawable()).getCreatedFromResId());
        mic.performClick();
        assertEquals(R.drawable.ic_mic_on_icon, shadowOf(mic.getDrawable()).getCreatedFromResId());

        // the answerer blocks the offerer: "yes" hangs up with the toast, and the offerer gets the "bye"
        answerer.findViewById(R.id.linBlockUser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the hang-up and its toast run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answerer.getString(R.string.report_user_sucess_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Chat_Rateuscallvideo.class.getName(), next(answerer));
        // The offerer also reaches the rating screen after the bye.
        assertEquals(Chat_Rateuscallvideo.class.getName(), next(offerer));
    }

    @Test
    public void aCallerWithoutPeerWaitsThenIsToldNoUserOrHangsUp() {
        CallRandomVideo alone = call(new Intent().putExtra("roomid", "777"));
        assertTrue(alone.signalingParameters.initiator);
        // Setting waitTicksLeft to 1 cuts the wait for a peer to one tick, so the no-user dialog
        // comes soon.
        alone.waitTicksLeft = 1;
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog noUser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Live User Available", ((TextView) noUser.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button sends the caller back to fetch another room.
        noUser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Chat_CallFetchActivity.class.getName(), next(alone));

        // Disconnect leads to the rating screen.
        alone.findViewById(R.id.button_call_disconnect).performClick();
        assertEquals(Chat_Rateuscallvideo.class.getName(), next(alone));
    }

    @Test
    public void withTheServerDownTheFetchSaysUserNotFound() {
        // A loopback port no test server listens on, so the fetch fails.
        ValuesConst.url2 = "http://127.0.0.1:1/api/";
        Chat_CallFetchActivity fetch = Robolectric.buildActivity(Chat_CallFetchActivity.class).setup().get();
        // Fifteen seconds of looper time run out the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(GuestorLoginPage.class.getName(), next(fetch));
        assertEquals("User Not Found", ShadowToast.getTextOfLatestToast());

        // offline, the login page opens once
        shadowOf(fetch.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Chat_CallFetchActivity offline = Robolectric.buildActivity(Chat_CallFetchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(GuestorLoginPage.class.getName(), next(offline));
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
        // Offline, only one start of the login page is queued.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
