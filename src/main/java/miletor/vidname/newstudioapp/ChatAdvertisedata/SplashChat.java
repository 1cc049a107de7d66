/*
 * Splash screen built on the SDK's Splashactivity base. It shows random_splash, requests the SDK
 * dialog when ValuesConst.isonPlaystore is false, writes "last" = "0" to the private "pref" file,
 * and starts a four-second timer. When the timer ends with both issplash and isonPlaystore set, it
 * opens VideoFirstApps and finishes; otherwise the screen stays.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.vallarex.coresdk.Ads.Splashactivity;
import com.vallarex.coresdk.Ads.ValuesConst;

import miletor.vidname.newstudioapp.R;

public class SplashChat  extends Splashactivity {
    private static String installPReference = "new_install";
    public static LoadingProgress loadingProgress;


    ProgressDialog pd;

    /**
     * Created in onCreate; onDestroy cancels it so a pending onFinish cannot launch VideoFirstApps
     * after this screen is gone.
     */
    CountDownTimer splashTimer = null;

    public void onDestroy() {
        super.onDestroy();
        splashTimer.cancel();
    }

    private void savePreference(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }



    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // When not on the store build, the dialog is requested again on every resume; showDialog
        // adds none while the one from onCreate still shows.
        if (!ValuesConst.isonPlaystore) {
            showDialog(SplashChat.this);

        }
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_splash);
        if (!ValuesConst.isonPlaystore){
            showDialog (SplashChat.this);

        } pd = new ProgressDialog(SplashChat.this);


            pd.setMessage("Processing");




        // Resets the "last" preference to "0" every time the splash is created.
        savePreference("last", "0");


        // 4000 ms in total with 100 ms ticks; the ticks do nothing, and only onFinish acts.
        splashTimer = new CountDownTimer(4000, 100) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // Both flags must hold; if either is false the timer simply ends and nothing
                // navigates.
                if (ValuesConst.issplash){
                if (ValuesConst.isonPlaystore){

                startActivity(new Intent(SplashChat.this, VideoFirstApps.class));
                splashTimer.cancel();
                // finish removes the splash, so going back from VideoFirstApps does not return to
                // it.
                finish();
            }}
            }
        }.start();


    }
}
