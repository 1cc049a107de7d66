/*
 * Entry screen of the prank call. Each of the two buttons stores its call type in preferences and
 * opens ListActivity. Back first goes through DisplayDynamicAd.BackInterval, and the default back
 * action runs only when its onAdClosed callback fires.
 */
package miletor.vidname.newstudioapp.videocall_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.other.ListActivity;

/**
 * Prank call start: the video or voice call choice is stored in prefs "selectcall" (key "calltype")
 * for ListActivity, which is opened next.
 */
public class LuncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luncher);

        findViewById(R.id.video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openList("videocall");
            }
        });
        findViewById(R.id.voice_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openList("voicecall");
            }
        });
    }

    /**
     * apply() updates the in-memory preferences at once, so ListActivity sees the new call type
     * even if the disk write is still pending.
     */
    private void openList(String callType) {
        getSharedPreferences("selectcall", MODE_PRIVATE).edit().putString("calltype", callType).apply();
        startActivity(new Intent(LuncherActivity.this, ListActivity.class));
    }

    @Override
    public void onBackPressed() {
        DisplayDynamicAd.BackInterval(LuncherActivity.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                // Calls the superclass back handling directly; calling this class's onBackPressed
                // here would route back into the ad again.
                LuncherActivity.super.onBackPressed();
            }
        });
    }
}
