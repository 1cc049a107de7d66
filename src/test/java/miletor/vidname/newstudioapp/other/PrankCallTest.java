/*
 * Follows the prank call from start to end: choosing a call type on the launcher, the caller grid,
 * adding a caller through the document picker, the ring scheduled five seconds after a tap, and
 * the call screen. A tapped caller is written to the "user" SharedPreferences, where RingActivity
 * and CameraActivity_ later read the name, picture and video. The alarm starts FakeVidCallService,
 * which posts a foreground notification and opens RingActivity. setUp turns every ad flag off,
 * gives every media source a duration so players can prepare, and pauses the Choreographer.
 */
package miletor.vidname.newstudioapp.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.Second_Activity;
import miletor.vidname.newstudioapp.DataBase.RowItems;
import miletor.vidname.newstudioapp.videocall_activity.FakeVidCallService;
import miletor.vidname.newstudioapp.videocall_activity.LuncherActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The prank call (J6): launcher choice, caller grid, added callers, the scheduled ring and the call. */
@RunWith(RobolectricTestRunner.class)
public class PrankCallTest {

    /**
     * The application context holds the prefs, and alarms, services and ring starts are recorded
     * on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Unlike the hub tests, all four ad flags are off here.
        ValuesConst.isadmob = ValuesConst.isstartapp = ValuesConst.isironsource = ValuesConst.isqureka = false;
        // Every data source gets a 1000 ms duration and no preparation delay, so players prepare
        // at once without listing each resource.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the add button's pulse restarts itself at each end: frames run only when the clock moves
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs queued work first. Returns null when nothing was started.
     */
    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds the android.resource URI for a resource id, in the same form the app stores for
     * built-in and picked media.
     */
    private String res(int id) {
        return "android.resource://" + app.getPackageName() + "/" + id;
    }

    // taps the picker's view and answers the document picker with the uri
    private static void pick(Activity add, int view, String type, String uri) {
        // The tap must open ACTION_OPEN_DOCUMENT with the given MIME type. receiveResult then
        // hands the URI back to the screen as a RESULT_OK result.
        add.findViewById(view).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals(type, picker.getType());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @After
    public void framesMoveTheClockAgain() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void launcherChoiceShowsTheMatchingAddButton() {
        // Starts at the hub, so the whole route to the launcher is covered.
        Second_Activity hub = Robolectric.buildActivity(Second_Activity.class).setup().get();
        hub.findViewById(R.id.PrankCall).performClick();
        Intent toLauncher = next(hub);
        assertEquals(LuncherActivity.class.getName(), toLauncher.getComponent().getClassName());
        LuncherActivity launcher = Robolectric.buildActivity(LuncherActivity.class, toLauncher).setup().get();

        // Each pair is a launcher button and the drawable the list's add button must show for that
        // choice.
        int[][] choices = {{R.id.voice_call, R.drawable.add_voice_caller}, {R.id.video_call, R.drawable.add_video_caller}};
        for (int[] choice : choices) {
            launcher.findViewById(choice[0]).performClick();
            Intent toList = next(launcher);
            assertEquals(ListActivity.class.getName(), toList.getComponent().getClassName());
            ListActivity list = Robolectric.buildActivity(ListActivity.class, toList).setup().get();
            ImageView add = list.findViewById(R.id.btn_add_video_caller);
            // getCreatedFromResId shows which resource the add button's drawable was loaded from.
            assertEquals(choice[1], shadowOf(add.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void gridHoldsTheBuiltInCallersThenTheAddedOnes() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.listview);
        // Ten built-in callers, running from Gracy at index 0 to Priyancy at index 9.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("Gracy", ((RowItems) grid.getAdapter().getItem(0)).getName());
        assertEquals("Priyancy", ((RowItems) grid.getAdapter().getItem(9)).getName());

        list.findViewById(R.id.btn_add_video_caller).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add screen is opened for a result, so the list learns whether a caller was saved.
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddNewCallerActivity.class.getName(), toAdd.intent.getComponent().getClassName());

        AddNewCallerActivity add = Robolectric.buildActivity(AddNewCallerActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("Maya");
        ((EditText) add.findViewById(R.id.et_number)).setText("9000000001");
        add.findViewById(R.id.btn_save).performClick();
        // Saving with only a name and number keeps the screen open.
        assertFalse("saving needs the picture and video", add.isFinishing());
        pick(add, R.id.iv_image, "image/*", res(R.drawable.user_2));
        pick(add, R.id.tv_video, "video/*", res(R.raw.call_vid_3));
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());
        // The result carries the picked picture and video URIs as the _image and _video extras.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(res(R.drawable.user_2), result.getStringExtra("_image"));
        assertEquals(res(R.raw.call_vid_3), result.getStringExtra("_video"));

        // Passing the result back appends the caller at index 10, after the ten built-in ones, and
        // shows a toast.
        shadowOf(list).receiveResult(toAdd.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User saved", ShadowToast.getTextOfLatestToast());
        assertEquals(11, grid.getAdapter().getCount());
        RowItems added = (RowItems) grid.getAdapter().getItem(10);
        assertEquals("Maya", added.getName());
        assertEquals("9000000001", added.getNumber());

        // A cancelled result with no data shows the other toast.
        shadowOf(list).receiveResult(toAdd.intent, Activity.RESULT_CANCELED, null);
        assertEquals("User not saved", ShadowToast.getTextOfLatestToast());

        // saved: a fresh list screen reads it back from the database, still after the built-in ones
        GridView again = Robolectric.buildActivity(ListActivity.class).setup().get().findViewById(R.id.listview);
        // The saved caller shows up only after the main looper has run the load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, again.getAdapter().getCount());
        assertEquals("Maya", ((RowItems) again.getAdapter().getItem(10)).getName());
    }

    @Test
    public void tappedCallerRingsThroughAlarmAndServiceAndDeclineStops() {
        // With auto-schedule on, an alarm fires once the looper's clock passes its time.
        ShadowAlarmManager.setAutoSchedule(true);
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class).setup();
        GridView grid = list.get().findViewById(R.id.listview);
        // 50 ms lets the grid lay out its cells, so getChildAt(3) returns a view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        grid.getChildAt(3).performClick();

        SharedPreferences user = app.getSharedPreferences("user", 0);
        // The tap at position 3 stores that position together with user_5 and call_vid_4.
        assertEquals(3, user.getInt("position", -1));
        assertEquals(res(R.drawable.user_5), user.getString("image", ""));
        assertEquals(res(R.raw.call_vid_4), user.getString("videopath", ""));
        // the user waits for the call away from the app; the alarm goes off five seconds after the tap
        list.pause().stop();
        // At 4900 ms nothing has started. At 5100 ms the alarm has fired and started the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(FakeVidCallService.class.getName(), serviceIntent.getComponent().getClassName());
        // startCommand is called with flags 0 and start id 1. The service posts a foreground
        // notification whose text is the caller's name, then stops itself.
        FakeVidCallService service = Robolectric.buildService(FakeVidCallService.class, serviceIntent).create().startCommand(0, 1).get();
        assertEquals("Liyana", shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.text").toString());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The ring screen is started through the application, by the service.
        Intent toRing = shadowOf(app).getNextStartedActivity();
        assertEquals(RingActivity.class.getName(), toRing.getComponent().getClassName());
        RingActivity ring = Robolectric.buildActivity(RingActivity.class, toRing).setup().get();
        assertEquals("Liyana", ((TextView) ring.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("9988776655", ((TextView) ring.findViewById(R.id.tv_number)).getText().toString());
        // The ring sound is already playing once the screen is shown.
        assertTrue(ring.mediaPlayer.isPlaying());

        // home mutes the ring until the screen is back
        ActivityController<RingActivity> left = Robolectric.buildActivity(RingActivity.class, toRing).setup();
        left.pause().stop();
        assertFalse(left.get().mediaPlayer.isPlaying());
        left.restart().resume();
        assertTrue(left.get().mediaPlayer.isPlaying());
        left.pause().stop().destroy();
        // Destroy releases the player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().mediaPlayer).getState());

        // Decline stops the ring and finishes the screen.
        ring.findViewById(R.id.iv_decline).performClick();
        assertFalse(ring.mediaPlayer.isPlaying());
        assertTrue(ring.isFinishing());
    }

    @Test
    public void acceptOpensTheCallPlayingTheCallersVideoOnlyWithTheCamera() {
        // The prefs are written directly, as a tap on position 5 would. commit is synchronous, so
        // the screens below read these values.
        app.getSharedPreferences("user", 0).edit().putInt("position", 5).putString("name", "Melina")
                .putString("image", res(R.drawable.user_7)).putString("videopath", res(R.raw.call_vid_6)).commit();

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        RingActivity denied = Robolectric.buildActivity(RingActivity.class).setup().get();
        denied.findViewById(R.id.iv_accept).performClick();
        // Without the camera permission, accept requests it and the ring stays open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(denied).getAction());
        assertFalse(denied.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RingActivity ring = Robolectric.buildActivity(RingActivity.class).setup().get();
        ring.findViewById(R.id.iv_accept).performClick();
        // With the permission granted, accept stops the ring, finishes the screen and opens the
        // call.
        assertFalse(ring.mediaPlayer.isPlaying());
        assertTrue(ring.isFinishing());
        Intent toCall = next(ring);
        assertEquals(CameraActivity_.class.getName(), toCall.getComponent().getClassName());
        // The position read from the prefs travels to the call screen as an extra.
        assertEquals(5, toCall.getIntExtra("position", -1));

        CameraActivity_ call = Robolectric.buildActivity(CameraActivity_.class, toCall).setup().get();
        ShadowVideoView video = shadowOf((VideoView) call.findViewById(R.id.videoView));
        // The call plays the video stored under videopath, and it is already started.
        assertEquals(res(R.raw.call_vid_6), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // End call stops the video and finishes the screen.
        call.findViewById(R.id.end_call).performClick();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(call.isFinishing());
    }
}
