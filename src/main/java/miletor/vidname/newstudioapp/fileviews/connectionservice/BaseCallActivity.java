package miletor.vidname.newstudioapp.fileviews.connectionservice;

import androidx.appcompat.app.AppCompatActivity;

import io.agora.rtm.RtmClient;
import miletor.vidname.newstudioapp.MyApplication;

/**
 * Base of the screens that share the app's RtmClient; the RTC callbacks do nothing unless a screen
 * overrides them.
 */
public class BaseCallActivity extends AppCompatActivity {

    /**
     * Holds only while the manifest names MyApplication as the application; otherwise the cast
     * throws ClassCastException.
     */
    public MyApplication application() {
        return (MyApplication) getApplication();
    }

    /**
     * The one client made in MyApplication.onCreate, shared by every screen.
     */
    public RtmClient rtmClient() {
        return application().rtmClient();
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
