/*
 * Hub screen with two image buttons and native ad slots. PrankCall shows an interstitial flagged
 * true and then opens LuncherActivity; LiveChat shows one flagged false and then opens
 * LoginRegiPage. Each navigation waits for the InterInterface onAdClosed callback, so the next
 * screen starts only after the ad step reports it has closed. Back press runs the back
 * interstitial and then opens RandomCallExit.
 */
package miletor.vidname.newstudioapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;

import miletor.vidname.newstudioapp.ChatAdvertisedata.RandomCallExit;
import miletor.vidname.newstudioapp.videocall_activity.LuncherActivity;

public class Second_Activity extends AppCompatActivity {

    /**
     * Both views must exist in activity_second, or the setOnClickListener calls below throw a
     * NullPointerException.
     */
    ImageView prankCall,liveChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);


        prankCall=findViewById(R.id.PrankCall);
        liveChat=findViewById(R.id.LiveChat);

        NativeTemplate.native_bignative(Second_Activity.this, findViewById(R.id.nativbig));
        NativeTemplate.Native_Smallbanner_Ads(Second_Activity.this, findViewById(R.id.banner));


        prankCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DisplayDynamicAd.CallInterVals(Second_Activity.this, true, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        Intent in = new Intent(Second_Activity.this, LuncherActivity.class);
                        startActivity(in);

                    }
                });

            }
        });

        liveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayDynamicAd.CallInterVals(Second_Activity.this, false, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        Intent in = new Intent(Second_Activity.this, LoginRegiPage.class);
                        startActivity(in);

                    }
                });

            }
        });



    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this code does not finish the activity;
        // RandomCallExit is started on top of it.
        DisplayDynamicAd.BackInterval(Second_Activity.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                Intent in = new Intent(Second_Activity.this, RandomCallExit.class);
                startActivity(in);


            }
        });

    }
}
