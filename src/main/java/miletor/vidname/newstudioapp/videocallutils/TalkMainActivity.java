/*
 * Acts as the launcher screen for the simulated call. initialization fills in the stored name and
 * gender icon, shows the privacy policy on a first run when online, and runs a one-time
 * install-referrer check. Each tap target reaches connect(), either at once or after a 5000 ms
 * "finding" dialog. connect() shows an interstitial, then either opens StaticVideoActivity when
 * camera and microphone permission are held, or asks for them under RC_CALL. EasyPermissions then
 * calls connect() again through @AfterPermissionGranted once every requested permission is
 * granted. handlerFinding and pdFinding hold the pending waits and the latest dialog, so onDestroy
 * can clear them.
 */
package miletor.vidname.newstudioapp.videocallutils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.cunoraz.gifview.library.GifView;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Start screen. It shows the user's name and gender icon, and several tap targets that lead, after
 * an interstitial and a permission check, to StaticVideoActivity.
 */
public class TalkMainActivity extends BaseCallActivity {

    public static final int RC_CALL = 111;
    public static int fullAdsCounter = 0;
    ImageView imgGenderType,centerImage;
    TextView txtDisplayName, txtWaitingMessage;
    ImageView imgMoreOption;
    LinearLayout linGender,txtTapToCall,chatbox2,chatbox3,layout;
    ScrollView scrollNative, scrollView;
    /**
     * Shared by the three "finding" tap targets. onDestroy clears all of their pending callbacks
     * at once through this handler.
     */
    final Handler handlerFinding = new Handler();
    /**
     * Keeps only the most recently created dialog, so onDestroy can dismiss that one.
     */
    ProgressDialog pdFinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_talkllive_activity);

        // Must run before the listeners below are set, because it assigns the views they are
        // attached to.
        initialization();

        {


            GifView gifView1 = findViewById(R.id.gif1);
            // Each of the three GIF views is handed to the same NativeTemplate helper, and the
            // small banner goes into the nativsmall container.
            NativeTemplate.qurekagif(this, gifView1);
            GifView gifView2 = findViewById(R.id.gif2);
            NativeTemplate.qurekagif(this, gifView2);
            GifView gifView3 = findViewById(R.id.gif3);
            NativeTemplate.qurekagif(this, gifView3);


            LinearLayout linearLayout = findViewById(R.id.nativsmall);
            NativeTemplate.Native_Smallbanner_Ads(this, linearLayout);

        }
        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        txtTapToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog pd = pdFinding = new ProgressDialog(TalkMainActivity.this);
                pd.setMessage("Finding The User...");
                pd.show();

                // Shows a progress dialog for a fixed 5000 ms before connect(). No lookup runs
                // during the wait. Repeated taps each queue their own dialog and connect() call;
                // onDestroy removes the waits and closes the dialog.
                handlerFinding.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        connect();
                    }
                }, 5000);
                pd.show();
            }
        });
        chatbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same delayed flow as txtTapToCall: a new dialog, a 5000 ms wait on the shared
                // handler, then connect().
                final ProgressDialog pd = pdFinding = new ProgressDialog(TalkMainActivity.this);
                pd.setMessage("Finding The User...");
                pd.show();

                handlerFinding.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        connect();
                    }
                }, 5000);
                pd.show();
            }
        });
        chatbox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same delayed flow as the other two chat targets.
                final ProgressDialog pd = pdFinding = new ProgressDialog(TalkMainActivity.this);
                pd.setMessage("Finding The User...");
                pd.show();

                handlerFinding.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        connect();
                    }
                }, 5000);
                pd.show();
            }
        });
        linGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The profile screen opens only from onAdClosed, with isEdit set to true so it
                // opens in edit mode rather than first-time entry.
                DisplayDynamicAd.CallInterVals(TalkMainActivity.this, false, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(TalkMainActivity.this, user_add_details_activity.class);
                        intent.putExtra("isEdit", true);
                        startActivity(intent);
                    }
                });
            }
        });
        ValConstant.isConnected(this);

    }



    public void initialization() {
        imgGenderType = findViewById(R.id.imgGenderType);
        txtDisplayName = findViewById(R.id.txtDisplayName);
        linGender = findViewById(R.id.linGender);
          centerImage = findViewById(R.id.centerImage);
           txtTapToCall = findViewById(R.id.txtTapToCall);
        chatbox2=findViewById(R.id.chatbox2);
        chatbox3=findViewById(R.id.chatbox3);

        txtWaitingMessage = findViewById(R.id.txtWaitingMessage);
        // Reads the first-run flag before connect() can clear it. The privacy policy is shown only
        // when both the device is online and this is a first run.
        boolean isFirstRunApp = ValConstant.isFirstRunApp(this);
        String userName = ValConstant.getUserName(this);
        int gender = ValConstant.getGender(this);
        if (ValConstant.isConnected(this) && isFirstRunApp) {
            ValConstant.privacyPolicy(this);
        }
        // Maps the stored gender code to an icon: 2 is female, 3 is the combined icon, and any
        // other value, such as 1 or 0, falls back to the male icon.
        if (gender == 2) {
            imgGenderType.setImageResource(R.drawable.ic_female_icon);
        } else if (gender == 3) {
            imgGenderType.setImageResource(R.drawable.ic_male_female_icon);
        } else {
            imgGenderType.setImageResource(R.drawable.ic_male_icon);
        }
        txtDisplayName.setText(userName);
        migrateToInstallReferLib();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions so it can call the method annotated with the
        // matching request code, here connect(), once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(RC_CALL)
    public void connect() {

        DisplayDynamicAd.CallInterVals(this, false, new InterInterface() {
            @Override
            public void onAdClosed() {

                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(TalkMainActivity.this, perms)) {
                    // Clears the first-run flag only on the granted path, just before the call
                    // screen opens, so the privacy policy is not shown again on later launches.
                    ValConstant.isFirstRunAppUpdate(TalkMainActivity.this, false);
                    startActivity(new Intent(TalkMainActivity.this, StaticVideoActivity.class));
                } else {

                    // When permissions are missing, nothing opens here; the result arrives in
                    // onRequestPermissionsResult.
                    EasyPermissions.requestPermissions(TalkMainActivity.this, "Need some permissions", RC_CALL, perms);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The default back handling runs only after the ad helper reports closure.
        // TalkMainActivity.super is needed because the call is made from inside the anonymous
        // listener.
        DisplayDynamicAd.BackInterval(this, new InterInterface() {
            @Override
            public void onAdClosed() {
                TalkMainActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops any pending 5000 ms waits, so connect() cannot fire after the screen is gone, then
        // closes the last dialog shown.
        handlerFinding.removeCallbacksAndMessages(null);
        if (pdFinding != null) {
            pdFinding.dismiss();
        }
        super.onDestroy();
    }


    public void migrateToInstallReferLib() {

        boolean isLoaded = ValConstant.isLoaded(this);
        // Runs only when online and not already marked as loaded, so a stored true value skips the
        // referrer client on later launches.
        if (ValConstant.isConnected(this) && !isLoaded) {

            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            // The client is kept only in this local and the connection is ended once its result is
            // in. The referrer details are not read, only the connection result.
            referrerClient.startConnection(new InstallReferrerStateListener() {

                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // OK and FEATURE_NOT_SUPPORTED both store the loaded flag, so the check will
                    // not run again. SERVICE_UNAVAILABLE leaves the flag unset, so the next
                    // creation of this screen retries. Any other code only reaches endConnection.
                    switch (responseCode) {
                        case InstallReferrerResponse.OK:

                            Log.d("Install_Reffer", " Connection established");
                            ValConstant.isLoadedUpdate(TalkMainActivity.this, true);
                            break;
                        case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            Log.d("Install_Reffer", " Connection couldn't be established.");
                            break;
                        case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Log.d("Install_Reffer", " API not available on the current Play Store app.");
                            ValConstant.isLoadedUpdate(TalkMainActivity.this, true);
                            break;
                    }
                    // Reached after every response code, so each setup result ends the connection
                    // that was opened for this one check.
                    referrerClient.endConnection();

                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        }

    }
}
