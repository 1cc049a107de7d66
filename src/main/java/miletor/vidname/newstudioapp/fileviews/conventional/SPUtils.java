/*
 * Keeps the user's call id in the user_prefs preferences. getUserId creates and saves a random
 * eight-digit id on the first read, so later reads return that same id until saveUserId replaces
 * it.
 */
package miletor.vidname.newstudioapp.fileviews.conventional;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's call id in the app's preferences; the first read makes and stores one.
 */
public class SPUtils {
    private static final String PREFS = "user_prefs";
    private static final String KEY_USER_ID = "user_id";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveUserId(Context context, String userId) {
        prefs(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context) {
        String userId = prefs(context).getString(KEY_USER_ID, null);
        // Only a missing key triggers a new id; a stored empty string is returned unchanged.
        if (userId == null) {
            userId = UserUtil.randomUserId();
            saveUserId(context, userId);
        }
        return userId;
    }
}
