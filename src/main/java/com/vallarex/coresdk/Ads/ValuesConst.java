/*
 * Process-wide mutable settings shared across the SDK as static fields. The defaults below are
 * overwritten by MyAdsdk.responsedata when the server's ad configuration arrives, and localApps is
 * filled by MyAdsdk.parseLocalApps. The helpers open a store page, share a store link through a
 * chooser, or open More_AppLink, and rateapp and moreapp quietly do nothing when no app can handle
 * the link.
 */
package com.vallarex.coresdk.Ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONObject;

public class ValuesConst {

    public static boolean isonPlaystore = true;
    public static String AppPackage = "com.gh";
    public static String More_AppLink = "https://play.google.com/store/apps/details?id=";

    /**
     * These network switches stay false until the config sets them, each from an integer field
     * where only 1 means true.
     */
    public static boolean isadmob ;
    public static boolean isqureka  ;
    public static boolean issplash  ;
    public static boolean isstartapp  ;
    public static boolean isironsource  ;
    public static boolean islocalad  ;

    // ADMOB
    public static String AppOpenId = "";
    public static String ad_inter1 = "";
    public static String ad_banner1 = "";
    public static String ad_native1 = "";

    // INTER CLICK
    public static int interclick = 1;
    /**
     * totalinterclick is replaced by the config's value, while interclick is not written by the
     * code shown here.
     */
    public static int totalinterclick = 1;
    // Qureko

    public static String qurekaurl = "https://456.win.qureka.com";
    //EXTRA JSON
    public static JSONObject extra;

    public static String url1 = "http://video.example:4557";
    public static String url2 = "http://video.example/api/";

    // START APP
    public static ArrayList<modelSetter>localApps = new ArrayList();
    public static String startappID = "123";

    // ironsource

    public static String ironsourceID = "YOUR_IRONSOURCE_APP_KEY";

    // Back pressed
    public static int backinter = 1;

    // native
    public static int native_per = 1;
    public static int native_bigshow = 1;
    public static int native_smallshow = 1;






    /**
     * This is the base for all three Retrofit calls in MyAdsdk, and Retrofit rejects a base URL
     * that does not end in "/".
     */
    public static String BASE_URL = "http://api.example/";



    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an
     * Activity.
     */
    public static void rateapp(Context context, String pname){
        try {
            context.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pname))));
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void shareapp(Context context, String pname, String share_subject, String share_body){

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, share_subject);
        String body = "";
        // For example, share_body "Try it" and pname "a.b" give "Try it", a newline, then the
        // store URL ending in id=a.b.
        body = share_body + "\n" + "https://play.google.com/store/apps/details?id=" + pname;

        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        shareIntent.setType("text/plain");
        // Unlike rateapp and moreapp, this call does not catch ActivityNotFoundException.
        context.startActivity(Intent.createChooser(shareIntent, "Share"));

    }

    public static void moreapp(Context context){

        try {
            context.startActivity((new Intent("android.intent.action.VIEW", Uri.parse(ValuesConst.More_AppLink))));
        } catch (ActivityNotFoundException e) {
        }

    }


}
