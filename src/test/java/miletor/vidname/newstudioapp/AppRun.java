/*
 * Runs the app's screens in order under Robolectric and prints the texts that each one shows. It
 * starts at Actitysplash and keeps following the next intent that each screen starts. Intents
 * without a component are printed as action and data, and each explicit intent builds that
 * activity with the same intent. The walk ends at the first screen that starts nothing.
 */
package miletor.vidname.newstudioapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.coresdk.Ads.ValuesConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

/**
 * Starts the app as a phone would (README: the run command): the stub servers on 127.0.0.1, the launcher,
 * then each screen it reaches, printing what the screen shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        // views animate as on a phone: the start screen's pulse restarts itself at each end
        ShadowView.setUseRealViewAnimations(true);
        // Waits for the config reply to set issplash, so the launcher sees the config.
        TestApp.waitFor(() -> ValuesConst.issplash);
        Activity screen = Robolectric.buildActivity(Actitysplash.class).setup().get();
        print(screen);
        // Three seconds of main-looper time let the launcher's delayed start of the next screen
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            // An implicit intent, such as a VIEW link, has no activity class to build, so it is
            // printed and the next one of the same screen is read.
            if (next.getComponent() == null) {
                System.out.println("  -> " + next.getAction() + (next.getData() != null ? " " + next.getData() : ""));
                next = shadowOf(screen).getNextStartedActivity();
                continue;
            }
            // Passing next itself hands its extras to the new screen.
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen);
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named by the intent's component. A name that does not resolve ends
            // the run with an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView(), "  ");
        // The dialog's texts are printed only while it shows, indented one step further.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  -- dialog");
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "    ");
        }
    }

    private static void texts(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so button labels print too. Every depth uses the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
