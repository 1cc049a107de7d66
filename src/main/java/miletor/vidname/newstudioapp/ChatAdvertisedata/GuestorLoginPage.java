/*
 * Activity that, on creation, pops a checkbox-gated notice dialog and fills its own layout with a
 * big native ad, a small banner and four GIF slots. Each click handler first runs a
 * DisplayDynamicAd interstitial and starts the next screen only from an InterInterface callback,
 * so navigation waits for the ad to close or fail. Guisestuser stores a random callee id in
 * DialerActivity before opening it. A back press goes through BackInterval to LoginRegiPage.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cunoraz.gifview.library.GifView;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;

import miletor.vidname.newstudioapp.LoginRegiPage;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;
import miletor.vidname.newstudioapp.fileviews.conventional.ChatDialogUtils;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;
import miletor.vidname.newstudioapp.fileviews.conventional.UserUtil;
import miletor.vidname.newstudioapp.videocallutils.TalkMainActivity;

public class GuestorLoginPage extends BaseCallActivity {
    public static String More_AppLink = "http://moreapps.example";
    ImageView TxtMore;

    /**
     * Builds the dialog through ChatDialogUtils from the inflated warning_popups2 view and shows
     * it over a transparent window background. The upload button closes it only when the checkbox
     * is ticked; with the box clear, a tap does nothing. Since the dialog is cancelable, the back
     * key also closes it.
     */
    public void changeImagePopup() {
        View v = getLayoutInflater().inflate(R.layout.warning_popups2, null);
        final CheckBox cb=v.findViewById(R.id.cbCheckImageUpload);
        TextView uploadButton=v.findViewById(R.id.btnUpload);
        final AlertDialog alertDialog = ChatDialogUtils.CustomAlertDialog(v, this).create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // These lookups run after show(), once the dialog has installed its content view.
        GifView gif=alertDialog.findViewById(R.id.gif1);
        NativeTemplate.qurekagif(GuestorLoginPage.this,gif);
        LinearLayout lin=alertDialog.findViewById(R.id.nativsmall);
        NativeTemplate.Native_Smallbanner_Ads(GuestorLoginPage.this,lin);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cb.isChecked())
                {
                    alertDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guestor_login_page);

        // The notice goes up before this page's own ad slots below are filled.
        changeImagePopup();

        LinearLayout nativeAdLayout = findViewById(R.id.naticve);
        NativeTemplate.native_bignative(GuestorLoginPage.this, nativeAdLayout);
        GifView gif1=findViewById(R.id.gif1);
        NativeTemplate.qurekagif(GuestorLoginPage.this,gif1);
        GifView gif2=findViewById(R.id.gif2);
        NativeTemplate.qurekagif(GuestorLoginPage.this,gif2);
        GifView gif3=findViewById(R.id.gif3);
        NativeTemplate.qurekagif(GuestorLoginPage.this,gif3);
        GifView gif4=findViewById(R.id.gif4);
        NativeTemplate.qurekagif(GuestorLoginPage.this,gif4);
        LinearLayout lin=findViewById(R.id.banner);
        NativeTemplate.Native_Smallbanner_Ads(GuestorLoginPage.this,lin);
    }
    public void liveuser(View view) {

        // Both callbacks open UserListDisplayActivity, so the list appears whether the
        // interstitial closes or fails to load.
        DisplayDynamicAd.CallInterVals(GuestorLoginPage.this, false, new InterInterface() {
            public void onAdFailed() {
                startActivity(new Intent(GuestorLoginPage.this, UserListDisplayActivity.class));
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(GuestorLoginPage.this, UserListDisplayActivity.class));
            }
        });
    }

    /**
     * A fresh random id goes into the static DialerActivity.calleeId and into the "sendclientid"
     * extra, so both hold the same value.
     */
    public void Guisestuser(View view) {

        DisplayDynamicAd.CallInterVals(GuestorLoginPage.this, true, new InterInterface() {
            public void onAdFailed() {
                Intent intent = new Intent(GuestorLoginPage.this, DialerActivity.class);
                DialerActivity.calleeId = UserUtil.randomUserId();
                Log.e("Roomid of receiver", DialerActivity.calleeId);
                // The "null" text is a literal prefix joined to the caller id, not a check.
                Log.e("Roomid o0f caller", "null" + SPUtils.getUserId(GuestorLoginPage.this));
                intent.putExtra("sendclientid", DialerActivity.calleeId);
                startActivity(intent);
            }

            @Override
            public void onAdClosed() {
                // Repeats the onAdFailed steps, so the dialer opens with a callee id whichever way
                // the ad ends.
                Intent intent = new Intent(GuestorLoginPage.this, DialerActivity.class);
                DialerActivity.calleeId = UserUtil.randomUserId();
                Log.e("Roomid of receiver", DialerActivity.calleeId);
                Log.e("Roomid o0f caller", "null" + SPUtils.getUserId(GuestorLoginPage.this));
                intent.putExtra("sendclientid", DialerActivity.calleeId);
                startActivity(intent);
            }
        });
    }

    public void Guisestuser2(View view) {
        // Only onAdClosed is given here, unlike the other handlers, which also start the next
        // screen from onAdFailed.
        DisplayDynamicAd.CallInterVals(GuestorLoginPage.this, true, new InterInterface() {
            @Override
            public void onAdClosed() {
                // setFlags replaces any flags the intent had, leaving just FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(GuestorLoginPage.this, TalkMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished here; LoginRegiPage
        // opens on top of it after either ad outcome.
        DisplayDynamicAd.BackInterval(this, new InterInterface() {
            public void onAdFailed() {
                startActivity(new Intent(GuestorLoginPage.this, LoginRegiPage.class));
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(GuestorLoginPage.this, LoginRegiPage.class));
            }
        });
    }
}
