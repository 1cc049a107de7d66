/*
 * Static helpers for the talk screens: getters and setters over the talk_prefs preferences with
 * defaults for missing keys, a connectivity check and a privacy dialog. local_video_url lives only
 * in memory, so it is null again whenever the process restarts.
 */
package miletor.vidname.newstudioapp.videocallutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import miletor.vidname.newstudioapp.ChatAdvertisedata.OurPolicyApp;
import miletor.vidname.newstudioapp.R;

/**
 * The talk screens' stored settings (first run, referrer loaded, name, gender), the network check, the
 * privacy dialog and the video the call screen plays.
 */
public class ValConstant {

    public static String local_video_url;

    /**
     * Package-private. Each accessor asks for the same named file, and the platform returns one
     * cached instance per name.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("talk_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no network. "Connected" means a link is
        // up, not that the internet is reachable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isFirstRunApp(Context context) {
        // Defaults to true, so a fresh install counts as a first run until isFirstRunAppUpdate
        // stores false.
        return prefs(context).getBoolean("isFirstRunApp", true);
    }

    public static void isFirstRunAppUpdate(Context context, boolean value) {
        prefs(context).edit().putBoolean("isFirstRunApp", value).apply();
    }

    public static boolean isLoaded(Context context) {
        // Defaults to false until isLoadedUpdate stores a value.
        return prefs(context).getBoolean("isLoaded", false);
    }

    public static void isLoadedUpdate(Context context, boolean value) {
        prefs(context).edit().putBoolean("isLoaded", value).apply();
    }

    public static String getUserName(Context context) {
        // Falls back to "Guest" when no name has been stored.
        return prefs(context).getString("userName", "Guest");
    }

    public static void setUserName(Context context, String name) {
        prefs(context).edit().putString("userName", name).apply();
    }

    /** 1 male, 2 female, 3 both; unset reads as male. */
    public static int getGender(Context context) {
        // For example, a stored 2 reads as female, while an empty preferences file yields 1.
        return prefs(context).getInt("gender", 1);
    }

    public static void setGender(Context context, int gender) {
        prefs(context).edit().putInt("gender", gender).apply();
    }

    public static void privacyPolicy(final Activity activity) {
        // The positive button opens OurPolicyApp. The negative button has a null listener, so it
        // only closes the dialog and stores nothing.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.talk_privacy_title)
                .setMessage(R.string.talk_privacy_message)
                .setPositiveButton(R.string.talk_privacy_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, OurPolicyApp.class));
                    }
                })
                .setNegativeButton(R.string.talk_privacy_accept, null)
                .show();
    }
}
