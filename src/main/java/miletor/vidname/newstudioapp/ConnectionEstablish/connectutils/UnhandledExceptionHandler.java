/*
 * Once set as a thread's uncaught-exception handler, it logs the failure with the thread's name
 * and then closes the activity.
 */
package miletor.vidname.newstudioapp.ConnectionEstablish.connectutils;

import android.app.Activity;
import android.util.Log;

/** Logs an exception that nothing caught and closes the call screen. */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public UnhandledExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("AppRTCMobileActivity", "Uncaught exception in " + thread.getName(), e);
        // The exception can come from any thread, so finish is posted to the UI thread.
        activity.runOnUiThread(activity::finish);
    }
}
