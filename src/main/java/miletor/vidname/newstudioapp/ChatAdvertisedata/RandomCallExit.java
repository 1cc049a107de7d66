/*
 * Exit screen shown at the end of a flow. It places a big native ad in the nativ container, a
 * three-column grid of apps from ValuesConst.localApps that is attached only when
 * ValuesConst.islocalad is set, and yes/no buttons. Pressing back or "yes" opens the same
 * rate_apps dialog: its accept path opens the Play Store page for this app's package, and its
 * decline path closes the task's activities. "No" moves on to VideoFirstApps. The KenBurnsView
 * transition callbacks share one counter that flips a ViewSwitcher on every third event.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.coresdk.Ads.NativeTemplate;
import com.vallarex.coresdk.Ads.ValuesConst;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;

import pl.droidsonroids.gif.GifImageView;

public class RandomCallExit extends BaseCallActivity implements KenBurnsView.TransitionListener {
    RandomAdapter appsAdapter;
    ProgressDialog pd;
    public DatabaseReference databaseReference;
    RecyclerView recyclerView;
    Dialog rateAppsDLG;
    /**
     * Number of transition events between two flips of the view switcher, with starts and ends
     * counted together.
     */
    private static final int TRANSITIONS_TO_SWITCH = 3;
    private ViewSwitcher mViewSwitcher;
    /**
     * Shared by both transition callbacks; it climbs from 0 to TRANSITIONS_TO_SWITCH and is reset
     * to 0 right after each flip.
     */
    private int mTransitionsCount = 0;
    LinearLayout layout;

    GifImageView qurekaGif;
    RelativeLayout relativeLayout;
    ScrollView scrollView,scrollNative;
    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Stores a string under key in the private "pref" file; commit writes synchronously on the
     * calling thread.
     */
    private void savePreference(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly, since super.onBackPressed is never called; a
        // fresh dialog is built and shown on each press.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_apps);
        dialog.setCancelable(true);
        // The transparent window background leaves only the rate_apps layout's own background
        // visible, without the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // acceptButton opens the store page, while declineButton closes the app.
        TextView acceptButton = dialog.findViewById(R.id.acceptButton);
        TextView declineButton = dialog.findViewById(R.id.declineButton);


        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final String appPackageName = getPackageName();
                // The store URL is built from this app's own package name, so the link follows
                // whatever package the app is installed under.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(linkIntent);


            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish closes this screen, then finishAffinity closes the activities below it in
                // the task that share its affinity.
                finish();
                finishAffinity();
            }
        });
        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_random);

        pd = new ProgressDialog(this);



        pd.setMessage("Please Wait...");
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Users");





        layout = findViewById(R.id.nativ);
        // Fills the nativ container with a large native ad through the SDK's NativeTemplate
        // helper; the layout field holds the same view.
        NativeTemplate.native_bignative(RandomCallExit.this, findViewById(R.id.nativ));



        TextView btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new dialog replaces whatever rateAppsDLG held before, on every "yes" tap.
                rateAppsDLG = new Dialog( RandomCallExit.this);
                rateAppsDLG.requestWindowFeature( Window.FEATURE_NO_TITLE );
                rateAppsDLG.setContentView (R.layout.rate_apps);
                rateAppsDLG.setCancelable (true);
                rateAppsDLG.getWindow().setBackgroundDrawableResource( android.R.color.transparent);
                TextView acceptButton = rateAppsDLG.findViewById (R.id.acceptButton);
                TextView declineButton = rateAppsDLG.findViewById (R.id.declineButton);


                acceptButton.setOnClickListener (new View.OnClickListener ()
                {
                    public void onClick(View v)
                    {

                        final String appPackageName = getPackageName();
                        Intent linkIntent = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://play.google.com/store/apps/details?id=" + appPackageName ));
                        linkIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivity( linkIntent );




                    }
                });
                declineButton.setOnClickListener( new View.OnClickListener (){
                    public void onClick(View v)
                    {
                        // Unlike the back-press dialog, decline here calls only finishAffinity,
                        // which also finishes this activity.
                        finishAffinity ();

                    }
                });

                // Any exception from show is swallowed, so a failed display leaves the screen as
                // it was.
                try {
                    if(rateAppsDLG!=null) {
                        rateAppsDLG.show ();
                    }
                } catch (Exception e ) {

                }
            }
        });
        TextView btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoFirstApps is started without finishing this screen, so going back from
                // there returns here.
                startActivity(new Intent(RandomCallExit.this, VideoFirstApps.class));
            }
        });

        recyclerView = findViewById(R.id.recycle_view_exit);


        // The adapter is built from ValuesConst.localApps whether or not it is attached below.
        appsAdapter = new RandomAdapter( RandomCallExit.this, ValuesConst.localApps);
        recyclerView.setLayoutManager(new GridLayoutManager( RandomCallExit.this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // When islocalad is false the grid gets no adapter and stays empty.
        if (ValuesConst.islocalad){recyclerView.setAdapter(appsAdapter);}

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onTransitionStart(Transition transition) {
        mTransitionsCount++;
        // Example: start, end, start give counts 1, 2, 3; the third event shows the next child and
        // resets to 0, so the switcher flips once per three events whichever callback fires.
        if (mTransitionsCount == TRANSITIONS_TO_SWITCH) {
            mViewSwitcher.showNext();
            mTransitionsCount = 0;
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Same counter and rule as onTransitionStart, so transition ends also count toward the
        // flip.
        mTransitionsCount++;
        if (mTransitionsCount == TRANSITIONS_TO_SWITCH) {
            mViewSwitcher.showNext();
            mTransitionsCount = 0;
        }
    }
}
