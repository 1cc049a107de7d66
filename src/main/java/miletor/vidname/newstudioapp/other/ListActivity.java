/*
 * Shows a grid of pretend callers: ten built-in entries made from bundled drawables and raw
 * videos, followed by the callers saved through the ViewModal LiveData. onCreate asks for the four
 * permissions, starts the pulsing add button, rebuilds the static callers list, registers the
 * saved-callers observer and then hands the list to RowItemAdapter. The observer later replaces
 * the saved tail of that list and refreshes the adapter. Adding a caller runs from an interstitial
 * ad callback to AddNewCallerActivity, then to onActivityResult, which inserts through the
 * ViewModal. Back leaves only from the onAdClosed callback given to DisplayDynamicAd.BackInterval.
 */
package miletor.vidname.newstudioapp.other;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;

import miletor.vidname.newstudioapp.DataBase.RowItemAdapter;
import miletor.vidname.newstudioapp.DataBase.RowItems;
import miletor.vidname.newstudioapp.DataBase.ViewModal;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.newdatabase.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity
{
    GridView callerGrid;
    ImageView btn_add_video_caller;
    RowItemAdapter rowItemAdapter;

    /**
     * Order matters because checkPermission reads these by index 0 to 3, while requestPermissions
     * sends the whole array in one request.
     */
    String[] permissionsRequired = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS};


    String type;


    // the built-in callers, then the saved ones
    public static List<RowItems> callers = new ArrayList<RowItems>();
    /**
     * Entry i becomes the video of built-in caller i in onCreate, so the ten entries line up with
     * indices 0 to 9 used there.
     */
    int callerVideos[] = new int[]{
            R.raw.call_vid_1,
            R.raw.call_vid_2,
            R.raw.call_vid_3,
            R.raw.call_vid_4,
            R.raw.call_vid_5,
            R.raw.call_vid_6,
            R.raw.call_vid_7,
            R.raw.call_vid_8,
            R.raw.call_vid_9,
            R.raw.call_vid_10};

    private ArrayList<Integer> intList = new ArrayList<>();
    private ArrayList<String> listNames = new ArrayList<>();
    private ArrayList<String> listA = new ArrayList<>();
    private ArrayList<String> listB = new ArrayList<>();

    public ArrayList<RowItems> videoList = new ArrayList<>();
    @Override
    public void onBackPressed() {
        // Inside the anonymous class a bare super call would resolve against that class, so
        // ListActivity.super is needed to reach the activity's own back handling.
        DisplayDynamicAd.BackInterval(ListActivity.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                ListActivity.super.onBackPressed();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        checkPermission();

        // Reset before the observer is registered so the subList arithmetic in onChanged starts
        // from zero saved entries; being static, it could otherwise still hold the count left by
        // an earlier instance.
        savedCallers = new ArrayList<>();

        callerGrid = findViewById(R.id.listview);
        btn_add_video_caller = findViewById(R.id.btn_add_video_caller);
        NativeTemplate.Native_Smallbanner_Ads(ListActivity.this, findViewById(R.id.nativsmall));

        // Each animation restarts the other from its end callback, so the add button keeps
        // alternating zoom in and zoom out while the activity lives; an exception while loading
        // them is swallowed and the button simply stays still.
        try {
            Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in_btn);
            final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out_btn);

            zoomin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.btn_add_video_caller).startAnimation(zoomout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            zoomout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.btn_add_video_caller).startAnimation(zoomin);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            findViewById(R.id.btn_add_video_caller).startAnimation(zoomin);
        } catch (Exception e) {
        }


        SharedPreferences preferences = getSharedPreferences("selectcall", MODE_PRIVATE);
        // The default is an empty string, and only "voicecall" or "videocall" change the add
        // button image; any other value keeps the image set by the layout.
        type = preferences.getString("calltype","");

        if (type.equals("voicecall")) {
            btn_add_video_caller.setImageResource(R.drawable.add_voice_caller);
        } else if (type.equals("videocall")) {
            btn_add_video_caller.setImageResource(R.drawable.add_video_caller);
        }


        // A fresh list on each onCreate keeps the ten built-ins from being appended twice when the
        // activity is recreated; the saved callers are appended later by the observer.
        callers = new ArrayList<>();

        // Image and video are stored as android.resource strings built from the package name and a
        // resource id, a form that Uri.parse and the content resolver can open, as
        // decodeUriToBitmap in RingActivity does.
        callers.add(0,new RowItems("Gracy","9876543210",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_1,
                "android.resource://" + getPackageName() + "/" + callerVideos[0]));

        callers.add(1,new RowItems("Alina","9638527410",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_3,
                "android.resource://" + getPackageName() + "/" + callerVideos[1]));

        callers.add(2,new RowItems("Liliyana","9517538264",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_4,
                "android.resource://" + getPackageName() + "/" + callerVideos[2]));

        callers.add(3,new RowItems("Liyana","9988776655",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_5,
                "android.resource://" + getPackageName() + "/" + callerVideos[3]));

        callers.add(4,new RowItems("Deasy","9911882277",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_6,
                "android.resource://" + getPackageName() + "/" + callerVideos[4]));

        callers.add(5,new RowItems("Melina","9638520147",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_7,
                "android.resource://" + getPackageName() + "/" + callerVideos[5]));


        callers.add(6,new RowItems("Rozzy","9685743210",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_8,
                "android.resource://" + getPackageName() + "/" + callerVideos[6]));


        callers.add(7,new RowItems("Delfina","7894563201",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_9,
                "android.resource://" + getPackageName() + "/" + callerVideos[7]));

        callers.add(8,new RowItems("Leeya","8796530144",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_10,
                "android.resource://" + getPackageName() + "/" + callerVideos[8]));

        callers.add(9,new RowItems("Priyancy","8529471360",
                "android.resource://" + getPackageName() + "/" + R.drawable.user_2,
                "android.resource://" + getPackageName() + "/" + callerVideos[9]));

        findViewById(R.id.btn_add_video_caller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add screen is started only after the ad closes, and its result comes back in
                // onActivityResult under ADD_CALLER_REQUEST.
                DisplayDynamicAd.CallInterVals(ListActivity.this, false, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(ListActivity.this,AddNewCallerActivity.class);
                        startActivityForResult(intent, ADD_CALLER_REQUEST);
                    }
                });

            }
        });


               // The ViewModal is scoped to this activity, and LiveData only hands a value to the
               // observer once the activity is started, which is after rowItemAdapter is assigned
               // below.
               viewModel = ViewModelProviders.of(ListActivity.this).get(ViewModal.class);

               viewModel.getSavedCallers().observe(ListActivity.this, new Observer<List<RowItems>>() {
                   @Override
                   public void onChanged(@Nullable List<RowItems> rowItems) {
                    // An empty list skips the whole update, so entries appended earlier stay in
                    // the grid.
                    if (!rowItems.isEmpty()){
                        // the saved callers sit at the end of the list; drop the previous copy before adding the new one
                        callers.subList(callers.size() - savedCallers.size(), callers.size()).clear();
                        savedCallers.clear();
                        if (!rowItems.isEmpty()){
                            for (int i = 0; i<rowItems.size(); i++){
                                savedCallers.add(rowItems.get(i));
                            }
                        }
                        callers.addAll(savedCallers);
                        // Without this the grid keeps drawing the old rows after the list changes.
                        rowItemAdapter.notifyDataSetChanged();
                    }
        }
    });
        rowItemAdapter = new RowItemAdapter(ListActivity.this,callers);
        callerGrid.setAdapter(rowItemAdapter);
    }


    private ViewModal viewModel;
    private DBManager dbManager;
    /**
     * Matched in onActivityResult; the add button is the only place shown that starts an activity
     * with it.
     */
    private static final int ADD_CALLER_REQUEST = 1;

    /**
     * Static, so it outlives a single activity instance; onCreate resets it, and onChanged refills
     * it with the last delivered saved-callers list.
     */
    public static  List<RowItems> savedCallers = new ArrayList<RowItems>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome, including a cancelled add or a different request code, only shows the
        // failure toast.
        if (requestCode == ADD_CALLER_REQUEST && resultCode == RESULT_OK){
            String name = data.getStringExtra("_name");
            String number = data.getStringExtra("_number");
            String userimage = data.getStringExtra("_image");
            String uservideo = data.getStringExtra("_video");

            RowItems modal = new RowItems(name,number,userimage,uservideo);
            // Nothing is added to callers here; the grid picks up the new row when the observed
            // saved-callers list changes.
            viewModel.insert(modal);

            Toast.makeText(ListActivity.this, "User saved", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(ListActivity.this, "User not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for all four permissions together under request code 200 as soon as any one is missing;
     * when the system reports a rationale is due for any of them, a dialog comes first, only its
     * grant button sends the request, and cancel sends none.
     */
    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, permissionsRequired[3]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3])) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.need_multiple_prmisn));
                builder.setMessage(getResources().getString(R.string.app_need_multiple_prmisn));
                builder.setPositiveButton(getResources().getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(ListActivity.this, permissionsRequired, 200);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, permissionsRequired, 200);
            }
        }
    }
}
