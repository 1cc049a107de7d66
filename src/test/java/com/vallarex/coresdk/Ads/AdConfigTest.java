/*
 * Checks MyAdsdk against the config server that TestApp runs on 127.0.0.1. It checks that the
 * reply fills the ValuesConst flags, URLs and localApps, and that TrendingAppPages lists those
 * apps. It also checks that the install post goes out once for each package, with a flag in that
 * package's SharedPreferences stopping any repeat.
 */
package com.vallarex.coresdk.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.vallarex.coresdk.R;

import miletor.vidname.newstudioapp.TestApp;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configAndLocalAppsComeFromTheServerAndTrendingPageOpensTheirStorePages() throws Exception {
        // Every field that waitFor or the assertions read is cleared first, so the checks can only
        // pass once the reply to this MyAdsdk has arrived.
        ValuesConst.isonPlaystore = false;
        ValuesConst.islocalad = false;
        ValuesConst.qurekaurl = "";
        ValuesConst.url2 = "";
        ValuesConst.localApps.clear();
        new MyAdsdk(app, app.getPackageName());
        // Polls until url2 is an http URL and at least three apps are listed.
        TestApp.waitFor(() -> ValuesConst.url2.startsWith("http") && ValuesConst.localApps.size() >= 3);
        Thread.sleep(300); // a list reply of the app's own start may still land

        assertTrue(ValuesConst.isonPlaystore && ValuesConst.issplash && ValuesConst.isadmob && ValuesConst.islocalad);
        assertFalse(ValuesConst.isqureka || ValuesConst.isstartapp || ValuesConst.isironsource);
        assertEquals(2, ValuesConst.totalinterclick);
        assertEquals("https://quiz.example/play", ValuesConst.qurekaurl);
        assertEquals("admob-interstitial", ValuesConst.ad_inter1);
        assertEquals("http://127.0.0.1:8090/video.mp4", ValuesConst.url1);
        assertEquals("http://127.0.0.1:8090/api/", ValuesConst.url2);
        modelSetter first = ValuesConst.localApps.get(0);
        assertEquals("Photo Frames", first.getAppName());
        // The icon URL is the server's base URL followed by "icon.png".
        assertEquals(TestApp.configServer.url() + "icon.png", first.getAppIcon());

        TrendingAppPages page = Robolectric.buildActivity(TrendingAppPages.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycle_view_exit);
        // One row for each entry of localApps.
        assertEquals(ValuesConst.localApps.size(), list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Photo Frames", ((TextView) row.itemView.findViewById(R.id.txtname)).getText().toString());
        row.itemView.findViewById(R.id.lin1).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the Play details URL followed by the app's package.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.photoframes", store.getDataString());

        page.findViewById(R.id.bc).performClick();
        // bc closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void installIsPostedOnceAndNotAgainOnceItsFlagIsStored() throws Exception {
        SharedPreferences appPrefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Waits for the app's own start to finish its install post, so the count read next does
        // not change afterwards.
        TestApp.waitFor(() -> appPrefs.getBoolean("new_installa", false)); // the app's own start posted its install
        // A package of its own, so its flag file starts empty and the first MyAdsdk posts.
        String pkg = "com.example.installcheck";
        int before = TestApp.configServer.installCount(pkg);
        SharedPreferences prefs = app.getSharedPreferences(pkg, Context.MODE_PRIVATE);

        new MyAdsdk(app, pkg);
        // The flag is stored once the post is done, and only then is the count checked.
        TestApp.waitFor(() -> prefs.getBoolean("new_installa", false));
        assertEquals(before + 1, TestApp.configServer.installCount(pkg));

        new MyAdsdk(app, pkg);
        // Leaves time for a post that should not happen, so a late second post would still be
        // counted.
        Thread.sleep(500);
        assertEquals(before + 1, TestApp.configServer.installCount(pkg));
    }
}
