/*
 * Screen that hides its main content behind a "Connecting To Person" progress dialog for 5000 ms
 * and then reveals it, while filling native ad and GIF slots. It also acts as a KenBurnsView
 * transition listener that counts transition events and advances a ViewSwitcher on every third
 * one. Back press runs the back interstitial before the default back handling.
 */
package miletor.vidname.newstudioapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;

public class UserNotFound extends AppCompatActivity implements KenBurnsView.TransitionListener {
    /**
     * Both starts and ends are counted. For example, start, end, start brings the count to 3 and
     * switches the view, which is about one and a half transitions.
     */
    private static final int TRANSITIONS_TO_SWITCH = 3;

    private ViewSwitcher mViewSwitcher;
    /**
     * Reset to 0 right after each switch, so it stays between 0 and 2 between callbacks.
     */
    private int mTransitionsCount = 0;
    ProgressDialog pd;
    /**
     * Created with the looper of the thread that constructs the activity, the main thread, so the
     * reveal runnable runs on the UI thread.
     */
    final Handler handler = new Handler();


    @Override
    public void onTransitionStart(Transition transition) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_not_found);
        final LinearLayout contentLayout = findViewById(R.id.viewd);
        pd = new ProgressDialog(UserNotFound.this);
        contentLayout.setVisibility(View.GONE);
        pd.setMessage("Connecting To Person");
        pd.show();
        // If the activity finishes within 5000 ms, onDestroy removes this and closes the dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);
                pd.dismiss();
            }
        }, 5000);


        NativeTemplate.native_bignative(UserNotFound.this, findViewById(R.id.naticve));
        NativeTemplate.qurekagif(UserNotFound.this, (com.cunoraz.gifview.library.GifView) findViewById(R.id.gif1));
        NativeTemplate.qurekagif(UserNotFound.this, (com.cunoraz.gifview.library.GifView) findViewById(R.id.gif2));
        NativeTemplate.qurekagif(UserNotFound.this, (com.cunoraz.gifview.library.GifView) findViewById(R.id.gif3));

    }


    @Override
    protected void onDestroy() {
        // Removing with a null token clears every pending runnable on this handler, so the reveal
        // cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DisplayDynamicAd.BackInterval(UserNotFound.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                // The superclass back handling is called from inside the callback, so the activity
                // leaves only after the ad step reports it has closed.
                UserNotFound.super.onBackPressed();

            }
        });

    }
}
