/*
 * Robolectric tests of the talk screens. They check that the main screen shows the stored name,
 * the gender icon and, on a connected first run, a privacy dialog. Tapping to call waits five
 * seconds behind a progress dialog, asks for camera and audio, and opens the call screen. The call
 * screen plays ValuesConst.url1, counts time, toggles the mic and the emoji list, and finishes on
 * disconnect, at video end or with no url. Each test starts from the AdMob-only flags set in
 * admobGate, and the main looper is advanced by hand, so delayed work runs only when a test idles
 * it for the needed time.
 */
package miletor.vidname.newstudioapp.videocallutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.coresdk.Ads.ValuesConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import miletor.vidname.newstudioapp.ChatAdvertisedata.OurPolicyApp;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.TestApp;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /**
     * The call tests check only that the video view receives this string as its URI.
     */
    static final String URL1 = "http://127.0.0.1:8090/video.mp4";
    /**
     * These are granted through the shadow application before a call screen is built, and passed
     * back with grant results in the permission callback.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void admobGate() {
        // Before every test, the flags pick AdMob alone and url1 is reset, because one test
        // empties url1 and these static fields would otherwise carry into the next test.
        ValuesConst.isadmob = true;
        ValuesConst.isstartapp = false;
        ValuesConst.isironsource = false;
        ValuesConst.isqureka = false;
        ValuesConst.url1 = URL1;
    }

    static void idle() {
        // Runs every task due at the current time on the main looper without moving its clock, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int iconOf(ImageView view) {
        // Gives the resource id the drawable was created from, so icon checks compare R.drawable
        // ids rather than images.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    TalkMainActivity talkMain(Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views and
        // any first-run dialog exist on return; for a null intent Robolectric supplies a default
        // one.
        return Robolectric.buildActivity(TalkMainActivity.class, intent).setup().get();
    }

    @After
    public void framesMoveTheClockAgain() {
        // Undoes the frame pause the call test sets, so a failed assertion there cannot leave
        // later tests with frames that no longer advance on their own.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void mainShowsStoredNameAndGenderAndPrivacyOnFirstConnectedRun() {
        ValConstant.setUserName(app, "Anna");
        ValConstant.setGender(app, 2);
        TalkMainActivity main = talkMain(null);
        assertEquals("Anna", ((TextView) main.findViewById(R.id.txtDisplayName)).getText().toString());
        assertEquals(R.drawable.ic_female_icon, iconOf(main.findViewById(R.id.imgGenderType)));
        // The first connected run must show the privacy dialog, and its positive button then opens
        // OurPolicyApp.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(OurPolicyApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // offline: no dialog; gender 3 is both
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ValConstant.setGender(app, 3);
        main = talkMain(null);
        // No new alert is built while offline, so the latest alert is still the one from the first
        // run.
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(R.drawable.ic_male_female_icon, iconOf(main.findViewById(R.id.imgGenderType)));

        // unset gender reads as male
        app.getSharedPreferences("talk_prefs", Context.MODE_PRIVATE).edit().remove("gender").commit();
        main = talkMain(null);
        assertEquals(R.drawable.ic_male_icon, iconOf(main.findViewById(R.id.imgGenderType)));
    }

    @Test
    public void genderRowOpensProfileBehindGateAndSavedEditShowsOnReturn() {
        ValConstant.setUserName(app, "Anna");
        TalkMainActivity main = talkMain(null);
        // idle() lets any work queued by the click run before the started intent is read.
        main.findViewById(R.id.linGender).performClick();
        idle();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(user_add_details_activity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));

        // The profile screen is built from that same intent, so isEdit is true and the stored name
        // is filled in.
        user_add_details_activity profile = Robolectric.buildActivity(user_add_details_activity.class, edit).setup().get();
        assertEquals("Anna", profile.edtUserName.getText().toString());
        profile.edtUserName.setText("Bob");
        profile.rgGender.check(R.id.rbBoth);
        profile.findViewById(R.id.btnSave).performClick();
        assertTrue(profile.isFinishing());
        Intent back = shadowOf(profile).getNextStartedActivity();
        assertEquals(TalkMainActivity.class.getName(), back.getComponent().getClassName());
        // Robolectric only records started intents, so the test rebuilds the main screen from this
        // one to see the saved values.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        main = talkMain(back);
        assertEquals("Bob", ((TextView) main.findViewById(R.id.txtDisplayName)).getText().toString());
        assertEquals(R.drawable.ic_male_female_icon, iconOf(main.findViewById(R.id.imgGenderType)));
    }

    @Test
    public void tapWaitsFiveSecondsAsksPermissionsThenOpensCall() {
        TalkMainActivity main = talkMain(null);
        main.findViewById(R.id.txtTapToCall).performClick();
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Finding The User...", shadowOf(pd).getMessage().toString());
        // At 4900 ms, just short of the five-second wait, the dialog still shows and no permission
        // has been requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(pd.isShowing());
        assertNull(shadowOf(main).getLastRequestedPermission());

        // The last 100 ms reaches 5000 ms, and idle() then runs whatever the delayed task posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
        assertFalse(pd.isShowing());
        assertEquals(TalkMainActivity.RC_CALL, shadowOf(main).getLastRequestedPermission().requestCode);
        // Robolectric records requestPermissions as a started activity carrying this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(PERMS);
        // Robolectric does not answer permission requests, so the callback is called directly; the
        // grant above makes the permission checks agree with it.
        main.onRequestPermissionsResult(TalkMainActivity.RC_CALL, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(StaticVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ValConstant.isFirstRunApp(app));
    }

    @Test
    public void callPlaysUrl1WithFakerNameTimerMicEmojiAndDisconnects() {
        // the screen's frames move the clock only with the test
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(PERMS);
        StaticVideoActivity call = Robolectric.buildActivity(StaticVideoActivity.class).setup().get();
        ShadowVideoView video = shadowOf(call.videoView);
        assertEquals(URL1, video.getVideoURIString());
        String name = call.txtNameOfOpponent.getText().toString();
        assertFalse(name.isEmpty());
        // The initial shown beside the name is the name's first character.
        assertEquals(name.substring(0, 1), call.txtNameFirstLetter.getText().toString());

        View root = call.findViewById(R.id.local_video_layout);
        // An exact 1000 by 2000 pass lets the self-view be checked in pixels: 250 by 500 at left
        // 720 and top 60, so its right edge sits at 970, leaving 30 px on the right.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        View camera = call.findViewById(R.id.camera);
        assertEquals(720, camera.getLeft());
        assertEquals(60, camera.getTop());
        assertEquals(250, camera.getWidth());
        assertEquals(500, camera.getHeight());

        // Before 5000 ms the duration text stays empty, and at 5000 ms playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals("", call.txtCallDuration.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Waits until the first one-second tick shows 00:00:01.
        TestApp.waitFor(() -> "00:00:01".equals(call.txtCallDuration.getText().toString()));
        // 3725 s is 3600 + 120 + 5, so the result is 01:02:05. 90059 s is 90000 + 59, or 25 hours,
        // which shows that hours are not wrapped at 24.
        assertEquals("01:02:05", call.formatHHMMSS(3725));
        assertEquals("25:00:59", call.formatHHMMSS(90059));
        ShadowChoreographer.setPaused(false);
        // Frames resume, and one frame delay passes so that queued frame work runs before the
        // clicks below.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());

        call.micToggle.performClick();
        assertEquals(R.drawable.ic_mic_off_icon, iconOf(call.micToggle));
        call.micToggle.performClick();
        assertEquals(R.drawable.ic_mic_on_icon, iconOf(call.micToggle));

        call.imgLike.performClick();
        assertEquals(View.VISIBLE, call.recylerViewSelectEmoji.getVisibility());
        call.imgLike.performClick();
        assertEquals(View.GONE, call.recylerViewSelectEmoji.getVisibility());

        call.disconnectButton.performClick();
        idle();
        // Disconnect stops playback and finishes the screen.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(call.isFinishing());
    }

    @Test
    public void leavingWithinFiveSecondsEndsTheWaitsAndTheirDialog() {
        ActivityController<TalkMainActivity> main = Robolectric.buildActivity(TalkMainActivity.class).setup();
        main.get().findViewById(R.id.txtTapToCall).performClick();
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Tearing the main screen down within the five-second wait must dismiss its progress
        // dialog.
        main.pause().stop().destroy();
        assertFalse(pd.isShowing());

        shadowOf(app).grantPermissions(PERMS);
        ActivityController<StaticVideoActivity> call = Robolectric.buildActivity(StaticVideoActivity.class).setup();
        call.pause().stop().destroy();
        // Six seconds covers both five-second waits. After destroy, neither may act: no permission
        // is requested and the call's timerDuration is still null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(main.get()).getLastRequestedPermission());
        assertNull(call.get().timerDuration);
    }

    @Test
    public void callClosesAtVideoEndAndAtOnceWithoutUrl() {
        shadowOf(app).grantPermissions(PERMS);
        StaticVideoActivity call = Robolectric.buildActivity(StaticVideoActivity.class).setup().get();
        // Robolectric does not play the video, so the completion listener is called by hand.
        shadowOf(call.videoView).getOnCompletionListener().onCompletion(null);
        idle();
        assertTrue(call.isFinishing());

        ValuesConst.url1 = "";
        // With an empty url1, create alone already finishes the screen and leaves videoView null.
        call = Robolectric.buildActivity(StaticVideoActivity.class).create().get();
        assertTrue(call.isFinishing());
        assertNull(call.videoView);
    }
}
