/*
 * Shows the privacy page named by the static MyIDApps.privacyLink in a full-screen WebView with
 * JavaScript and zoom enabled. A progress dialog covers the screen from creation until the page
 * finishes loading. Links that are followed stay inside the same WebView. A load error opens an
 * alert with the error description.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.startapp.sdk.adsbase.StartAppAd;

import miletor.vidname.newstudioapp.R;

public class OurPolicyApp extends Activity {
    private WebView policyView;
    private ProgressDialog loadPolicy;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish() explicitly after the default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        // Turns off the StartApp splash ad each time this screen resumes.
        StartAppAd.disableSplash();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.policy_calling);
        policyView = findViewById(R.id.webview);
        WebSettings webSettings = policyView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        policyView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // One dialog is created here and reused for every load error; each error resets its title,
        // message and button before showing it.
        final AlertDialog alertDialog = new AlertDialog.Builder(OurPolicyApp.this).create();
        // Shown before loadUrl, so it is already visible while the first page is loading.
        loadPolicy = ProgressDialog.show(this, "Please Wait...", "Loading...");
        policyView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps followed links in this WebView instead
            // of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run more than once, for example after a redirect, so the
                // dialog is only dismissed while it is still showing.
                if (loadPolicy.isShowing()) {
                    loadPolicy.dismiss();
                }


            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button does nothing extra; tapping it just closes the alert.
                        return;
                    }
                });
                alertDialog.show();
            }
        });

        // The URL is read from the static field at creation time, so it must be assigned before
        // this activity starts; an unassigned String field is null.
        policyView.loadUrl(MyIDApps.privacyLink);
    }
}
