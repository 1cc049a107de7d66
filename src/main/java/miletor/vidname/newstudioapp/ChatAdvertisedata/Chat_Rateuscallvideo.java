/*
 * On create, fills the screen's ad slots through NativeTemplate and wires two buttons: callagain
 * opens randomuseractivity and exitfromApp opens RandomCallExit, each on top of this screen. The
 * back key never leaves directly; it builds and shows the exit bottom sheet. In that sheet, the
 * aks image closes the task's activities, the rate image dismisses the sheet, and the bannerad
 * image runs DisplayDynamicAd.BackInterval before opening VideoFirstApps.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;
import miletor.vidname.newstudioapp.randomuseractivity;

/**
 * Post-call screen offering call again, exit, and an exit bottom sheet built by openExitDialog.
 */
public class Chat_Rateuscallvideo extends BaseCallActivity {

    LinearLayout linear;
    ImageView yes_click, no_click;
    BottomSheetDialog dialog;
    ImageView backtoapp,callagain,rateus,exitfromapp;
    /**
     * Builds a new dialog on each call and replaces the dialog field, so dismiss in the rate
     * handler acts on the sheet shown last.
     */
    public void openExitDialog() {

        dialog = new BottomSheetDialog(Chat_Rateuscallvideo.this);
        // The window feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the exit_dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_dialog);
        linear = dialog.findViewById(R.id.linear);
        yes_click = dialog.findViewById(R.id.aks);
        no_click = dialog.findViewById(R.id.rate);
        backtoapp=dialog.findViewById(R.id.bannerad);


        // Shown before the listeners are set; clicks are dispatched on the main thread only after
        // this method returns, so none are missed.
        dialog.show();
        yes_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finishAffinity closes this activity and those below it in the task with the same
                // affinity.
                finishAffinity();
                Chat_Rateuscallvideo.this.finish();

            }
        });
        no_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });
        backtoapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayDynamicAd.BackInterval(Chat_Rateuscallvideo.this, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        // VideoFirstApps opens only from onAdClosed, after the ad step reports
                        // closing.
                        Intent intent=new Intent(Chat_Rateuscallvideo.this, VideoFirstApps.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }





    /**
     * Does not call super, so back never closes this screen by itself.
     */
    @Override
    public void onBackPressed() {
        openExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rateuscallvideo);
        callagain=findViewById(R.id.callagain);
        exitfromapp=findViewById(R.id.exitfromApp);
        NativeTemplate.qurekagif(Chat_Rateuscallvideo.this, findViewById(R.id.gif1));
        NativeTemplate.Native_Smallbanner_Ads(this, findViewById(R.id.nativ));
        NativeTemplate.qurekagif(Chat_Rateuscallvideo.this, findViewById(R.id.gif1));
        NativeTemplate.qurekagif(Chat_Rateuscallvideo.this, findViewById(R.id.gif2));
        NativeTemplate.qurekagif(Chat_Rateuscallvideo.this, findViewById(R.id.gif3));



        callagain.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                        // This screen is not finished, so back from randomuseractivity returns
                        // here.
                        Intent intent=new Intent(Chat_Rateuscallvideo.this, randomuseractivity.class);
                        startActivity(intent);

            }

        });




        exitfromapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Chat_Rateuscallvideo.this,RandomCallExit.class);
                startActivity(intent);
            }
        });



    }


}
