package miletor.vidname.newstudioapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallarex.coresdk.Ads.ValuesConst;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.ConfigServer;
import localserver.VideoServer;

/**
 * The app's Application for Robolectric: the stub servers run on 127.0.0.1 and ValuesConst.BASE_URL points at
 * the config stub before MyApplication builds MyAdsdk.
 */
public class TestApp extends MyApplication {
    public static ConfigServer configServer;
    public static VideoServer videoServer;

    @Override
    public void onCreate() {
        try {
            if (configServer == null) {
                configServer = ConfigServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            if (videoServer == null) {
                videoServer = VideoServer.start(8090);
            }
        } catch (IOException e) {
            // another run's video stub already serves this port
        }
        ValuesConst.BASE_URL = configServer.url();
        ValuesConst.url2 = "";
        super.onCreate();
        // the config reply sets url2 last: a test starts once it has landed, so its own settings stay
        long end = System.currentTimeMillis() + 10000;
        while (!ValuesConst.url2.startsWith("http") && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for replies that come from the stub servers. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
