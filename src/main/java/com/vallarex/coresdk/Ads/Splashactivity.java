/*
 * Splash screen that, when created, starts StartAppSDK with its own splash disabled if
 * ValuesConst.isstartapp is set, requests an app-open ad through MyAdsdk, and initialises
 * OneSignal. It also offers a full-screen update dialog that cannot be cancelled, whose button
 * opens the store page for ValuesConst.AppPackage.
 */
package com.vallarex.coresdk.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.coresdk.R;
import com.onesignal.OneSignal;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class Splashactivity extends AppCompatActivity {
    Dialog updateDialog;


    /**
     * Tries the market: scheme first and falls back to the web store URL when no app handles it.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an Activity.
     */
    public void openUpdatePage() {
        String packageName = this.getPackageName();
        try {
            getApplicationContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ValuesConst.AppPackage)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            getApplicationContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + ValuesConst.AppPackage)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void showDialog(Activity activity) {
        // The dialog can't be closed, so a later call while it shows (from onResume) adds none.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        // The dialog is kept in updateDialog so the guard above can detect that it is still
        // showing.
        final Dialog dialog = updateDialog = new Dialog(activity, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.di_updia);

        Button yesBtn = dialog.findViewById(R.id.updatenow);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openUpdatePage();

            }
        });

        dialog.show();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isstartapp holds whatever value the config has set by now, and it stays false if the
        // reply has not yet arrived.
        if (ValuesConst.isstartapp) {
            StartAppSDK.init(this, ValuesConst.startappID, false);
            StartAppAd.disableSplash();
        }
        MyAdsdk.Appopencall();

        OneSignal.initWithContext(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
