/*
 * The app's start screen. onCreate first fetches a server list over the network into the static
 * VpnList, or, when offline, adds one bundled entry to Constants.servers. It then asks for any
 * runtime permissions not yet granted and sets up a Firebase app from client_url values. It shows
 * a policy dialog until acceptance is stored in the "pref" preferences file, which savePreference
 * and getPreference share. After that it wires a pulsing start button, the more/rate buttons and
 * the ad views. Moving on from the start button or the back key happens inside the ad helper's
 * onAdClosed callback.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallarex.coresdk.Ads.Appopen_ad;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;
import com.vallarex.coresdk.Ads.ValuesConst;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.startapp.sdk.adsbase.StartAppAd;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.Second_Activity;
import miletor.vidname.newstudioapp.clientroomdata.client_url;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class VideoFirstApps extends Appopen_ad {
    private RequestQueue requestQueue;
    RelativeLayout start_native_baner;
    /**
     * Static, so the parsed list outlives this activity and other screens can read it. This class
     * leaves it unset when offline or when the request fails.
     */
    public static JSONArray VpnList;
    CheckInternetConnection connection;
    public static String roomid, joinroom;
    AlertDialog ShopwAlerts;

    String id_android, gender;
    String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,

    };

    LoadingProgress loadingProgress;

    /**
     * connection is created in onCreate, so calling this before that point throws
     * NullPointerException.
     */
    public boolean getInternetStatus() {
        return connection.netCheck(this.getApplicationContext());
    }

    /**
     * The dialog cannot be cancelled, so the back key and outside taps do not close it. The user
     * leaves only through accept with the box checked, or through cancel.
     */
    public void popupPolicy() {
        Dialog dialog = new Dialog(VideoFirstApps.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.chat_policy_terms);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transp);
        dialog.show();
        final TextView termsTextview = dialog.findViewById(R.id.termsOfServiceTextView);
        final TextView privacy = dialog.findViewById(R.id.txt_start_privacy);
        final RelativeLayout cancelbutton = dialog.findViewById(R.id.cancelButton);
        final RelativeLayout acceptbutton = dialog.findViewById(R.id.acceptButton);
        final CheckBox checkBox = dialog.findViewById(R.id.checkbox);
        acceptbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the checkbox, the dialog stays open and shows a toast. With it, "accept"
                // is stored as "1" so later launches skip the dialog, and "valueInter" is reset to
                // "0".
                if (checkBox.isChecked()) {
                    savePreference("accept", "1");
                    savePreference("valueInter", "0");
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check the Checkbox and agree policy then continue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also ends the activities below this one in the task, so
                // cancelling closes the app without storing acceptance.
                dialog.dismiss();
                finishAffinity();
                finish();
            }
        });

        termsTextview.setText(Html.fromHtml("<ol>\n" +
                "\t<li> We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:</li> \n" +
                "\t<li> Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)\"</li>\n" +
                "\t<li> Your prior permission.</li>\n" +
                "\t<li> By the applicable law within or outside your country of residence, legal process, litigation requests.</li>\n" +
                "\t<li> By requests from public and governmental authorities.</li>\n" +
                "\t<li> Ad Networks and Cross Promotion Ads\n" +
                "\n" +
                "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                "\n" +
                "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                "\n" +
                "We display ads to cross promote apps and games of third parties.\n" +
                "\n" +
                "We do not gather or share any of your personal identification information to display ads.</li>\n" +
                "\t<li> Privacy Policy Changes.</li>\n" +
                "\t<li> Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.</li>\n" +
                "</ol>"));

        // OR-ing keeps the existing paint flags and adds underlining.
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, an OurPolicyApp already in the task is reused, and the
                // activities above it are closed. The policy dialog is not dismissed, so it is
                // still showing when the user returns.
                Intent intent = new Intent(getApplicationContext(), OurPolicyApp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * commit writes synchronously before returning, so a getPreference call right afterwards sees
     * the new value.
     */
    private void savePreference(String key, String value) {
        SharedPreferences myPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * super is never called, so back does not close this screen directly. RandomCallExit starts
     * only from the ad helper's onAdClosed callback.
     */
    public void onBackPressed() {
        DisplayDynamicAd.BackInterval(
                VideoFirstApps.this, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(VideoFirstApps.this, RandomCallExit.class));
                    }
                });
    }

    /**
     * A missing key reads as "0", so a first launch with no stored "accept" counts as not
     * accepted.
     */
    private String getPreference(String key) {
        SharedPreferences myPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        return myPrefs.getString(key, "0");
    }


    /**
     * Builds the list of permissions not yet granted and asks for all of them in one prompt with
     * request code 100. The prompt is asynchronous, so false means a request is pending, not that
     * access was denied. true means every listed permission is already granted.
     */
    private boolean checkPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Volley runs the response listener on the main thread, so VpnList is assigned there.
     * requestQueue must already exist, which onCreate ensures by creating it first. A body without
     * a "VPNList" array raises JSONException, and VpnList stays as it was.
     */
    private void loadVpnList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://vpnfeed.example//filesdata/vpnserver/VpnCountry/vpncountrylist.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            VpnList = jsonObject.getJSONArray("VPNList");


                        } catch (JSONException e) {
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error only shows this toast. Unlike the offline
                        // branch, this path adds no bundled server.
                        Toast.makeText(VideoFirstApps.this, "Server not responding! try again", Toast.LENGTH_SHORT).show();
                    }
                } );
        requestQueue.add(stringRequest);
    }

    public static String getImgURL(int id) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + id)
                .toString();
    }

    ScrollView scrollView;

    LinearLayout nativeAdLayout;
    LinearLayout relativeLayout1;
    private ShimmerFrameLayout shimLayout;
    ShimmerFrameLayout shimmerFrameLayout;
    LinearLayout layout;
    ImageView more, rate;

    RelativeLayout relBanner, relativeLayout;
    GifImageView qurekaGif;
    StartAppAd startInterApp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_first);
        connection = new CheckInternetConnection();
        // The queue is created before the connectivity check because loadVpnList adds its request
        // to it.
        requestQueue = Volley.newRequestQueue(VideoFirstApps.this);

        if (getInternetStatus()) {
            loadVpnList();
        } else {
            // Offline: fall back to a bundled server entry
            Constants.servers.add(new Server("Japan", getImgURL(R.drawable.icon128), "japan.ovpn", "vpn", "vpn"));
        }

        checkPermissions();
        String val = SPUtils.getUserId(this);
        Log.e("Roomid o0f caller", val);
        gender = "male";
        // initializeApp registers the default Firebase app. If one already exists, for example
        // when this activity is created again, it throws IllegalStateException, which this catch
        // absorbs.
        try {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setProjectId(client_url.ProjectId)
                    .setGcmSenderId(client_url.GCMSenderId)
                    .setApplicationId(client_url.Appid)
                    .setApiKey(client_url.ApiKey)
                    .setDatabaseUrl(client_url.Databaseurl)
                    .setStorageBucket(client_url.Storagebucket)
                    .build();
            FirebaseApp.initializeApp(VideoFirstApps.this, options);

        } catch (Exception e) {
        }


        // Any stored value other than "1", including the "0" default, shows the dialog. The rest
        // of onCreate still runs behind it.
        if (!getPreference("accept").equalsIgnoreCase("1")) {
            popupPolicy();
        }
        startInterApp = new StartAppAd(this);
        loadingProgress = new LoadingProgress(this, R.drawable.progress_spin);

        // Each animation starts the other from onAnimationEnd, so the button keeps zooming in and
        // out for as long as it is attached. An exception thrown during this setup is caught, and
        // the button is then left still.
        try {
            Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_btn);
            final Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_btn);
            zoomIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.getStrtedButton).startAnimation(zoomOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            zoomOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.getStrtedButton).startAnimation(zoomIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            findViewById(R.id.getStrtedButton).startAnimation(zoomIn);
        } catch (Exception e) {
        }

        ImageView getstartedbtn = findViewById(R.id.getStrtedButton);
        getstartedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Second_Activity starts only when the ad helper calls onAdClosed, so leaving this
                // screen depends on that callback.
                DisplayDynamicAd.CallInterVals(
                        VideoFirstApps.this, true, new InterInterface() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(VideoFirstApps.this, Second_Activity.class));
                            }
                        });
            }
        });

        // The more-apps and rate buttons hand this activity to ValuesConst helpers; rate also
        // passes the app's package name.
        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValuesConst.moreapp(VideoFirstApps.this);
            }
        });

        rate = findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ValuesConst.rateapp(VideoFirstApps.this, getPackageName());
            }
        });
        // The banner container and both gif views are filled once through NativeTemplate, at the
        // end of onCreate.
        NativeTemplate.Native_Smallbanner_Ads(VideoFirstApps.this, findViewById(R.id.banner));
        NativeTemplate.qurekagif(VideoFirstApps.this, findViewById(R.id.gif1));
        NativeTemplate.qurekagif(VideoFirstApps.this, findViewById(R.id.gif2));

    }
}
