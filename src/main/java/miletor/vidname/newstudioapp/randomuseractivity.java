/*
 * Screen with a start button that opens a full-screen, non-cancelable chooser dialog offering two
 * ways to reach a random chat. The first card runs an interstitial and then starts
 * TalkMainActivity with a new-task flag. The second runs an interstitial, picks a random id from
 * UserUtil and hands it to DialerActivity. Either card dismisses the dialog right after starting
 * its ad step, and back press goes through the back interstitial.
 */
package miletor.vidname.newstudioapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.cunoraz.gifview.library.GifView;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;

import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;
import miletor.vidname.newstudioapp.fileviews.conventional.UserUtil;
import miletor.vidname.newstudioapp.videocallutils.TalkMainActivity;

public class randomuseractivity extends BaseCallActivity {


    /**
     * Null until the first tap on start_id. The card listeners inside the dialog read this field,
     * so they dismiss the same instance that was shown.
     */
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randomuseractivity);


        NativeTemplate.qurekagif(randomuseractivity.this, findViewById(R.id.gif1));

        ImageView startButton = findViewById(R.id.start_id);

        NativeTemplate.qurekagif(randomuseractivity.this, findViewById(R.id.gif1));
        NativeTemplate.qurekagif(randomuseractivity.this, findViewById(R.id.gif2));
        NativeTemplate.qurekagif(randomuseractivity.this, findViewById(R.id.gif3));




        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // the method chooser dialog is built once and reused
                if (dialog == null) {

                    dialog = new Dialog(randomuseractivity.this, R.style.NewDialog);

                    dialog.setContentView(R.layout.methodact);
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    // Back and outside taps cannot close it, so the only ways out are the two
                    // cards, and each of them dismisses it.
                    dialog.setCancelable(false);

                    GifView gif1 = dialog.findViewById(R.id.gif1);
                    NativeTemplate.qurekagif(randomuseractivity.this, gif1);

                    GifView gif2 = dialog.findViewById(R.id.gif2);
                    NativeTemplate.qurekagif(randomuseractivity.this, gif2);

                    CardView cardmethod1, cardmethod2;
                    cardmethod1 = dialog.findViewById(R.id.cardmethod1);
                    cardmethod2 = dialog.findViewById(R.id.cardmethod2);

                    cardmethod1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ad step is started before dismiss, so the dialog closes at once
                            // while the interstitial and the navigation continue through the
                            // callback.
                            findrandommetho1();
                            dialog.dismiss();
                        }
                    });

                    cardmethod2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findrandommethod2();
                            dialog.dismiss();
                        }
                    });

                }
                dialog.show();
            }
        });


        NativeTemplate.native_bignative(randomuseractivity.this, findViewById(R.id.naticve));


    }


    public void findrandommetho1() {
        DisplayDynamicAd.CallInterVals(randomuseractivity.this, true, new InterInterface() {
            @Override
            public void onAdClosed() {
                // FLAG_ACTIVITY_NEW_TASK requests a new task for TalkMainActivity instead of a
                // plain push onto this activity's stack.
                startActivity(new Intent(randomuseractivity.this, TalkMainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });

    }

    /**
     * Picks a random receiver id, stores it in the static DialerActivity.calleeId, and also passes
     * it as the "sendclientid" extra.
     */
    public void findrandommethod2() {

        // Passes true, the same flag as findrandommetho1, so both chooser paths make the same ad
        // request.
        DisplayDynamicAd.CallInterVals(randomuseractivity.this, true, new InterInterface() {
            @Override
            public void onAdClosed() {
                Intent dialerIntent = new Intent(randomuseractivity.this, DialerActivity.class);
                DialerActivity.calleeId = UserUtil.randomUserId();
                Log.e("Roomid of receiver", DialerActivity.calleeId);
                Log.e("Roomid o0f caller", "null" + SPUtils.getUserId(randomuseractivity.this));
                dialerIntent.putExtra("sendclientid", DialerActivity.calleeId);
                startActivity(dialerIntent);

            }
        });


    }


    @Override
    public void onBackPressed() {
        DisplayDynamicAd.BackInterval(randomuseractivity.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                // The default back handling runs only after the back interstitial reports it has
                // closed.
                randomuseractivity.super.onBackPressed();

            }
        });

    }


}
