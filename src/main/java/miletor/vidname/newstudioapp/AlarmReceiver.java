/*
 * Broadcast receiver that, on each broadcast, keeps its context in a static field and starts
 * FakeVidCallService. It uses startForegroundService from API 26 (Android O) on, and startService
 * below that.
 */
package miletor.vidname.newstudioapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import miletor.vidname.newstudioapp.videocall_activity.FakeVidCallService;

public class AlarmReceiver extends BroadcastReceiver {
    Intent serviceIntent;
    /**
     * Static and overwritten on each receive, so it holds only the context of the most recent
     * broadcast.
     */
    public static Context lastContext;


    @Override public void onReceive(Context context, Intent intent) {
        Log.d("smlog", "AlarmReceiver");
        lastContext=context;

        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.getInt("position", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, FakeVidCallService.class));

            Log.d("Ben", "SDK >= 26 *** context.startForegroundServices");
        } else {
            context.startService(new Intent(context, FakeVidCallService.class));
            Log.d("Ben", "SDK < 26 *** context.startServices");
        }
    }
}
