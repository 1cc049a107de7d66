/*
 * Checks the app's start screens once the config reply from the local stub has been applied. It
 * covers the delay before each splash moves on, the update dialog that appears when isonPlaystore
 * is false, and the launcher staying put when there is no network. after() builds a screen, moves
 * the main looper's clock forward by the given seconds and returns the next started activity, or
 * null. The Choreographer is paused for each test and unpaused afterwards, so only idleFor
 * advances time.
 */
package miletor.vidname.newstudioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.ChatAdvertisedata.SplashChat;
import miletor.vidname.newstudioapp.ChatAdvertisedata.VideoFirstApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The app's start: the config from the stub, then the splash screens' rules. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void configLoaded() {
        TestApp.waitFor(() -> ValuesConst.issplash && ValuesConst.url2.startsWith("http://127.0.0.1"));
        // frames move the clock only with the test, so the delays are measured as the screens set them
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void framesMoveTheClockAgain() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Returns null when the screen started nothing within the given time.
     */
    private static Intent after(Class<? extends Activity> splash, int seconds) {
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensVideoFirstAppsAfterThreeSeconds() {
        Activity activity = Robolectric.buildActivity(Actitysplash.class).setup().get();
        // At 2900 ms nothing has started. The next 200 ms takes the clock to 3100 ms, past the
        // three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VideoFirstApps.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashChatOpensVideoFirstAppsAfterFourSeconds() {
        // Four seconds reach SplashChat's delay.
        Intent next = after(SplashChat.class, 4);
        assertEquals(VideoFirstApps.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offTheStoreTheUpdateDialogShowsAndTheSplashStays() {
        // The flag is static, so the finally block sets it back to true for the other tests.
        ValuesConst.isonPlaystore = false;
        try {
            for (Class<? extends Activity> splash : new Class[]{Actitysplash.class, SplashChat.class}) {
                // Five seconds is past both screens' delays, yet neither moves on while the update
                // dialog is up.
                assertNull(after(splash, 5));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                // The button's view intent is started through the application, so it is read from
                // the application's shadow. Its data must end in id= followed by the app package.
                dialog.findViewById(com.vallarex.coresdk.R.id.updatenow).performClick();
                Intent store = shadowOf(RuntimeEnvironment.getApplication())
                        .getNextStartedActivity();
                assertTrue(store.getData().toString().endsWith("id=" + ValuesConst.AppPackage));
            }
            // Only the web page intent is made to resolve, to this browser entry.
            ResolveInfo browser = new ResolveInfo(); // no store app: the button opens the store's web page
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser.example";
            browser.activityInfo.name = "Browser";
            Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + ValuesConst.AppPackage);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
            // With checkActivities on, an intent that nothing resolves throws instead of being
            // recorded. The store intent therefore fails, and the button opens the page below.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // Taps the dialog still showing from the loop's last screen, SplashChat.
            ShadowDialog.getLatestDialog().findViewById(com.vallarex.coresdk.R.id.updatenow).performClick();
            assertEquals(page, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        } finally {
            ValuesConst.isonPlaystore = true;
        }
    }

    @Test
    public void withoutANetworkTheLauncherStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is disconnected and there is no wifi entry, so the device has no active network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Four seconds is past the launcher's three-second delay, and still nothing has started.
        assertNull(after(Actitysplash.class, 4));
    }
}
