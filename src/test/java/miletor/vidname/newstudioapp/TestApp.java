package miletor.vidname.newstudioapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vallarex.coresdk.Ads.ValuesConst;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.ConfigServer;
import localserver.VideoServer;

/**
 * The app's Application for Robolectric: the stub servers run on 127.0.0.1 and ValuesConst.BASE_URL points at
 * the config stub before MyApplication builds MyAdsdk.
 */
public class TestApp extends MyApplication {
    /**
     * Static so the servers outlive each test's Application: each one is started once per run and
     * reused.
     */
    public static ConfigServer configServer;
    public static VideoServer videoServer;

    @Override
    public void onCreate() {
        try {
            if (configServer == null) {
                // Port 0 takes any free port; url() reports the one chosen.
                configServer = ConfigServer.start(0);
            }
        } catch (IOException e) {
            // Nothing can load its config without this server, so start-up stops here.
            throw new IllegalStateException(e);
        }
        try {
            if (videoServer == null) {
                // A fixed port. An IOException is taken to mean the port is already served, and
                // videoServer then stays null.
                videoServer = VideoServer.start(8090);
            }
        } catch (IOException e) {
            // another run's video stub already serves this port
        }
        // Set before super.onCreate, so MyApplication reads the local config server.
        ValuesConst.BASE_URL = configServer.url();
        // Cleared so the wait below sees this run's reply and not a value left by the previous
        // test.
        ValuesConst.url2 = "";
        // a phone starts each test's process with a new ProcessLifecycleOwner (Robolectric keeps one for the
        // whole run), and creates the manifest's providers before Application.onCreate (Robolectric does not)
        newProcessLifecycleOwner();
        try {
            // Creates each provider the manifest declares. A provider class that cannot be loaded
            // stops start-up.
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * The field names must match the lifecycle library's private fields, or setField throws.
     */
    private static void newProcessLifecycleOwner() {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        // Both flags are set as in a process that has shown no activity yet, and the registry
        // starts with no observers.
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner));
    }

    /** Runs the main looper until the condition holds, for replies that come from the stub servers. */
    public static void waitFor(BooleanSupplier condition) {
        // Idles the main looper between checks so callbacks from server replies run, and sleeps 20
        // ms to let server threads answer. Fails after 10 s.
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
