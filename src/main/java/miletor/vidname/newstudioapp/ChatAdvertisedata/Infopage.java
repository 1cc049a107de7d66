/*
 * Landing activity that, on creation, copies url1 and url2 from the "VideoVpn1" array of
 * ValuesConst.extra into ValuesConst. It starts a one-second scheduler that replays a shine sweep
 * across the finduser button on the UI thread. It then reads the installed versionName and
 * launches GetVersionCode, which scrapes the store page in the background and shows ExtraDialog's
 * update prompt when the store version is newer. Tapping finduser waits a second, runs an
 * interstitial and opens LoginRegiPage once it closes; back opens RandomCallExit the same way.
 * onDestroy shuts the scheduler down.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.cunoraz.gifview.library.GifView;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.ValuesConst;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.startapp.sdk.adsbase.StartAppAd;

import miletor.vidname.newstudioapp.LoginRegiPage;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Infopage extends BaseCallActivity implements KenBurnsView.TransitionListener {
    String currentVersion;
    StartAppAd startInterApp;
    ImageView finduser;
    GifView gifff;
    private ViewSwitcher mViewSwitcher;

    /**
     * Counts transition events, not transitions, because both the start and the end callbacks add
     * to mTransitionsCount.
     */
    private static final int TRANSITIONS_TO_SWITCH = 3;
    ProgressDialog pd;
    private int mTransitionsCount = 0;
    ImageView share_id;
    ImageView shine;
    ScheduledExecutorService scheduler;

    @Override
    public void onTransitionStart(Transition transition) {
        // Trace: start 1 gives 1, end 1 gives 2, start 2 gives 3 and switches, then end 2, start 3
        // and end 3 switches again. So the view changes every three events, which is one and a
        // half transitions, alternating between a start and an end.
        mTransitionsCount++;

        if (mTransitionsCount == TRANSITIONS_TO_SWITCH) {
            mViewSwitcher.showNext();
            mTransitionsCount = 0;
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        mTransitionsCount++;

        if (mTransitionsCount == TRANSITIONS_TO_SWITCH) {
            mViewSwitcher.showNext();
            mTransitionsCount = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infopage);
        finduser = findViewById(R.id.finduser);
        shine = findViewById(R.id.shine);
        try {
            // The outer catch swallows any exception here, including a null extra, so the screen
            // opens without the URLs in that case.
            if (ValuesConst.extra.length() > 0) {
                try {
                    JSONArray jsonarr = ValuesConst.extra.getJSONArray("VideoVpn1");
                    // Each element overwrites url1 and url2, so the last object in the array wins.
                    // A missing key throws JSONException at that element and keeps the values
                    // already set.
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        ValuesConst.url1 = jsonobj.getString("url1");
                        ValuesConst.url2 = jsonobj.getString("url2");
                        Log.e("extra", ValuesConst.extra + ValuesConst.url1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // A single background thread; the first run comes after one second, then one run each
        // second until shutdown.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // Replays the shine animation over the button every second
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread is not the main thread, and views may only be animated from
                // the main thread, so the work is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shineStart();
                    }
                });

            }
        }, 1, 1, TimeUnit.SECONDS);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Kept for GetVersionCode.onPostExecute, which splits it on dots to compare against
            // the store text.
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new GetVersionCode().execute();
        startInterApp = new StartAppAd(this);
        finduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created on the main thread, so the delayed runnable also runs there, one second
                // (1000 ms) after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        DisplayDynamicAd.CallInterVals(Infopage.this, false, new InterInterface() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(Infopage.this, LoginRegiPage.class));
                            }
                        });
                    }
                }, 1000);

            }
        });
    }

    /**
     * The sweep lasts 1300 ms against the one-second period, so each new start replaces a sweep
     * about 300 ms before it would end.
     */
    private void shineStart() {
        // Moves the shine from its own spot rightward by the button's width plus its own. For
        // example, a 300 px button and a 40 px shine give a 340 px slide, so the shine passes
        // fully across. Widths are read on each run and are 0 before layout.
        TranslateAnimation anim = new TranslateAnimation(0
                , finduser.getWidth() + shine.getWidth(), 0, 0);
        anim.setDuration(1300);
        // The shine snaps back to its start after each sweep instead of staying at the far end.
        anim.setFillAfter(false);
        anim.setInterpolator(new LinearInterpolator());
        shine.startAnimation(anim);
    }

    @Override
    public void onDestroy() {
        // Stops further scheduled runs, so the timer thread does not keep posting shine work for a
        // gone activity.
        scheduler.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DisplayDynamicAd.BackInterval(this, new InterInterface() {
            @Override
            public void onAdClosed() {
                // Reached only from onAdClosed, the one callback given here.
                Intent homeIntent = new Intent(Infopage.this, RandomCallExit.class);
                startActivity(homeIntent);

            }
        });
    }

    /**
     * currentPart and onlinePart start at 0.0, so the comparison loop's equality test passes on
     * its first step.
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {
        double currentPart, onlinePart;

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Fetches the store page for this package in English with a 30 s timeout and a
                // desktop user agent. An IOException leaves newVersion null, which onPostExecute
                // skips.
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + Infopage.this.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (doc != null) {
                    // Takes every element whose own text holds "Current Version" and reads the
                    // text of its siblings. The last sibling of the last match is the one
                    // returned.
                    Elements element = doc.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElements = ele.siblingElements();
                            for (Element sibElement : sibElements) {
                                newVersion = sibElement.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Compares the dot-separated parts in turn, up to the first that differs, so
                // "2.0" is newer than "1.10" and "1.10" newer than "1.2".
                NumberFormat format = NumberFormat.getInstance(Locale.GERMAN);
                String[] current = currentVersion.split("\\."), online = onlineVersion.split("\\.");
                try {
                    // Missing parts count as 0. For example, "1.2" against "1.2.1" matches on 1
                    // and 2, then the third step gives current 0 and online 1, so the store
                    // version counts as newer.
                    for (int i = 0; i < Math.max(current.length, online.length) && currentPart == onlinePart; i++) {
                        onlinePart = i < online.length ? format.parse(online[i]).doubleValue() : 0;
                        currentPart = i < current.length ? format.parse(current[i]).doubleValue() : 0;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // If the store text fails to parse, currentPart and onlinePart keep the equal values
                // of the parts before it, zero at first, so no dialog appears.
                if ((float) currentPart < (float) onlinePart) {
                    ExtraDialog.showUpdateDialog(Infopage.this);
                }
            }
            // Runs whether or not a dialog was shown, and also when the store version is null.
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }
}
