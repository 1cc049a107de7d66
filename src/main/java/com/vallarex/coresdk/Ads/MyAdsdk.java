/*
 * Sets up the ad configuration for one host app. The constructor stores the Application and
 * package name in static fields and opens a private SharedPreferences file named after the
 * package. It then fires up to three asynchronous Retrofit calls to ValuesConst.BASE_URL. The
 * ad-config reply is parsed into ValuesConst's static fields and may start AdMob or StartAppSDK,
 * the app-list reply fills ValuesConst.localApps, and the install-report reply sets a stored flag.
 * Because the calls run in the background, ValuesConst keeps its defaults until each reply
 * arrives, and nothing orders the replies against each other.
 */
package com.vallarex.coresdk.Ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyAdsdk{

    /**
     * Preference key for the install-reported flag, kept in the per-package preferences file that
     * the constructor opens.
     */
    private static String INSTALL_REPORTED_KEY = "new_installa";
    public static AppOpen  openAdmob;
    public static String packagename="abc";
    public static Application application;
    public static SharedPreferences localSharedPreferences=null;




    /**
     * The constructor writes the static fields through this, so a second instance replaces the
     * package and Application seen by every static caller. The preferences must be opened before
     * isInstallReported runs, since that method reads localSharedPreferences directly.
     */
    public MyAdsdk(Application mainApp, String app_package) {
        this.packagename = app_package;
        this.application = mainApp;
        localSharedPreferences = application.getSharedPreferences(app_package,Context.MODE_PRIVATE);
        // These calls only enqueue requests and return at once, so their replies may come back in
        // any order.
        getResponse();
        fetchLocalApps();
        if (!isInstallReported(application)){
            reportInstall();
        }

    }



    // Reports the install to the server once; the flag is stored after a successful reply.
    private void reportInstall() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ValuesConst.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        CallservDataApi retrofitAPI = retrofit.create(CallservDataApi.class);

        Call<String> call = retrofitAPI.AppSaveCounter(packagename);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // A non-2xx reply, an empty body or a failure leaves the flag false, so the next
                // construction reports the install again.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());
                        // commit writes to disk synchronously on the callback thread, which
                        // Retrofit on Android makes the main thread by default.
                        localSharedPreferences.edit().putBoolean(INSTALL_REPORTED_KEY, true).commit();
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * The context argument is not read; the flag comes from the static preferences, so this needs
     * a MyAdsdk to have been constructed first.
     */
    public static boolean isInstallReported(Context context){
        return localSharedPreferences.getBoolean(INSTALL_REPORTED_KEY,false);
    }

    /**
     * Fetches the ad-configuration JSON for packagename as a raw string through the scalars
     * converter and passes it to responsedata. Failures are only logged, which leaves ValuesConst
     * at its defaults.
     */
    private void getResponse() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ValuesConst.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        CallservDataApi retrofitAPI = retrofit.create(CallservDataApi.class);

        Call<String> call = retrofitAPI.LiveResponseAds(packagename);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());
                        String jsonResponse = response.body().toString();
                        responsedata(jsonResponse);

                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("WEEE", String.valueOf(t.getMessage()));
            }
        });
    }



    /**
     * Expects an object with a "data" array and applies each entry whose PackageName equals
     * packagename, so among duplicates the last match wins. A missing key or wrong type throws
     * JSONException, caught at the end, which stops the loop: fields assigned before the bad key
     * keep their new values and later ones keep their old values.
     */
    private void responsedata(String jsonResponse) {
        try {
            JSONObject responseObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = responseObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mainObj = jsonArray.getJSONObject(i);
                String jpackage  = mainObj.getString("PackageName");
                if (jpackage.equals(packagename)) {

                    // Flags arrive as integers and only 1 counts as true, so for example 2 or 0
                    // gives false.
                    ValuesConst.isonPlaystore = inttobool(mainObj.getInt("isonPlaystore"));
                    ValuesConst.AppPackage = mainObj.getString("AppPackage");
                    ValuesConst.More_AppLink = mainObj.getString("More_AppLink");

                    ValuesConst.isadmob = inttobool(mainObj.getInt("isadmob"));
                    ValuesConst.isqureka = inttobool(mainObj.getInt("isqureka"));
                    ValuesConst.issplash = inttobool(mainObj.getInt("isOpenApp"));
                    ValuesConst.isstartapp = inttobool(mainObj.getInt("isstartapp"));
                    ValuesConst.isironsource = inttobool(mainObj.getInt("isironsource"));
                    ValuesConst.islocalad = inttobool(mainObj.getInt("islocalad"));

                    ValuesConst.startappID = mainObj.getString("startappID");
                    ValuesConst.ironsourceID = mainObj.getString("ironsourceID");
                    ValuesConst.qurekaurl = mainObj.getString("Qurekaurl");
                    ValuesConst.totalinterclick = mainObj.getInt("totalinterclick");
                    ValuesConst.native_per = mainObj.getInt("native_per");
                    ValuesConst.native_bigshow = ValuesConst.native_per;

                    // AdMob ids are read and the SDK started only when AdMob is the only one of
                    // the four networks enabled. For example, isadmob=1 with isstartapp=1 matches
                    // neither branch, so the ids keep their previous values and no SDK is started
                    // here.
                    if (ValuesConst.isadmob && !ValuesConst.isironsource && !ValuesConst.isstartapp && !ValuesConst.isqureka){


                        ValuesConst.AppOpenId = mainObj.getString("AppOpenId");
                        ValuesConst.ad_inter1 = mainObj.getString("ad_inter1");
                        ValuesConst.ad_banner1 = mainObj.getString("ad_banner1");
                        ValuesConst.ad_native1 = mainObj.getString("ad_native1");
                        MobileAds.initialize(this.application);
                        MobileAds.initialize(this.application, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                            }
                        });
                    }else if (!ValuesConst.isadmob && !ValuesConst.isironsource && ValuesConst.isstartapp && !ValuesConst.isqureka){

                        ValuesConst.AppOpenId = "";
                        ValuesConst.ad_inter1 = "";
                        ValuesConst.ad_banner1 = "";
                        ValuesConst.ad_native1 = "";
                        StartAppSDK.init(application, ValuesConst.startappID, false);
                        ValuesConst.ironsourceID = "";


                    }



                    // This runs after every other field is set, so a missing "Extra" key throws
                    // into the outer catch without undoing those assignments.
                    ValuesConst.extra = mainObj.getJSONObject("Extra");
                    try{
                        if (ValuesConst.extra.length()>0) {
                            try {
                                // Each element of VideoVpn1 overwrites url1 and url2, so the last
                                // element's values are kept; if the array is absent, the exception
                                // is caught here and the URLs stay unchanged.
                                JSONArray videoVpn1 = ValuesConst.extra.getJSONArray("VideoVpn1"); // root

                                for (int h = 0; h < videoVpn1.length(); h++) {

                                    JSONObject mainObj1 = videoVpn1.getJSONObject(h);

                                    ValuesConst.url1 = mainObj1.getString("url1");
                                    ValuesConst.url2 = mainObj1.getString("url2");
                                    // The logged text is Extra's JSON with url1 appended directly
                                    // after it.
                                    String text = ValuesConst.extra +ValuesConst.url1;

                                    Log.e("extra", text);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e){
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The Integer is unboxed for the comparison, so a null argument throws NullPointerException;
     * the callers here pass getInt results, which are never null.
     */
    public Boolean inttobool(Integer inte){
        if (inte == 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Fetches the list of promoted apps for packagename and passes the raw body to parseLocalApps;
     * failures are only logged.
     */
    private void fetchLocalApps() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ValuesConst.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        CallservDataApi retrofitAPI = retrofit.create(CallservDataApi.class);

        Call<String> call = retrofitAPI.GridAppData(packagename);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());
                        String jsonresponse = response.body().toString();
                        parseLocalApps(jsonresponse);

                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("WEEE", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Does nothing until a MyAdsdk has stored the Application; otherwise it creates a new AppOpen
     * on each call and asks it to load an ad.
     */
    public static void Appopencall(){
        if (application != null) {
           new AppOpen(application).fetchAd();
        }

    }


    /**
     * Appends one modelSetter per entry to ValuesConst.localApps without clearing the list, so
     * each run adds to what is already there. An entry that is missing a key stops the loop, and
     * the entries added before it stay in the list.
     */
    private void parseLocalApps(String jsonresponse) {
        try {
            JSONObject responseObject = new JSONObject(jsonresponse);
            JSONArray jsonArray = responseObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mainObj1 = jsonArray.getJSONObject(i);

                String appName = mainObj1.getString("appName");
                String appIcon = mainObj1.getString("appIcon");
                String appPackageName = mainObj1.getString("appPackageName");
                Log.e("Respo",appName);
                modelSetter ms = new modelSetter();
                ms.setAppIcon(appIcon);
                ms.setAppName(appName);
                ms.setAppPackage(appPackageName);
                ValuesConst.localApps.add(ms);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
