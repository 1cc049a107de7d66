/*
 * Activity whose only job on creation is to open gamelink in a Custom Tab that has a default share
 * item. Its own layout is set without a title bar. onResume turns off the StartApp splash before
 * the normal resume, and a back press finishes the activity.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.startapp.sdk.adsbase.StartAppAd;

import miletor.vidname.newstudioapp.R;

public class GameZoneData extends Activity {
    /**
     * Public and non-final, so the URL opened is whatever value this holds when onCreate runs.
     */
    public static String gamelink = "https://456.win.qureka.com/intro";
    private WebView policyView;
    private ProgressDialog loadPolicy;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        StartAppAd.disableSplash();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.policy_calling);

        CustomTabsIntent.Builder builder=new CustomTabsIntent.Builder();
        builder.addDefaultShareMenuItem();
        CustomTabsIntent customTabsIntent = builder.build();
        // The tab starts as a separate activity on top of this one, so leaving the tab returns
        // here.
        customTabsIntent.launchUrl(this, Uri.parse(gamelink));
    }
}
