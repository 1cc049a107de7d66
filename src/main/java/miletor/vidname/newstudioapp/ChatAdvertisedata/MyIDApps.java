/*
 * Holds app-wide static values: link strings, two lists of FileChatModel entries and ad ID
 * strings. It also has helpers that store and read boolean flags in the private "MySharedPref"
 * preferences file. Both helpers reload that file into the static sharedPreferences field before
 * using it.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

public class MyIDApps {
    public static SharedPreferences sharedPreferences;
    public static String moreAppsLink, privacyLink;
    public static ArrayList<FileChatModel> modelAddLocal = new ArrayList<>();
    public static ArrayList<FileChatModel> modelAddLocal2 = new ArrayList<>();
    /**
     * Starts as "123"; every other ID string starts empty until some caller assigns it.
     */
    public static String idStartapp = "123";
    public static String admob_inter1 = "";
    public static String admob_inter2 = "";
    public static String ADmob_banner = "";
    public static String ADmob_banner2 = "";
    public static String faceInter2 = "";
    public static String native_face = "";
    public static String faceBanner2 = "";
    public static String faceNative1 = "";
    public static String faceNativeBanner1 = "";
    public static String faceNativeBanner2 = "";



    /**
     * The value is written with commit(), which is synchronous, so a getPrefValue call right after
     * this one already sees the new value.
     */
    public static void setPrefValue(Context context, String key, Boolean value) {

        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

        Log.e("prefvallll", key + "myvallll" + value);
    }

    public static Boolean getPrefValue(Context context, String key) {

        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        // A key that was never stored reads as true, so any flag is on until setPrefValue stores
        // false for it.
        return sharedPreferences.getBoolean(key, true);

    }
}
