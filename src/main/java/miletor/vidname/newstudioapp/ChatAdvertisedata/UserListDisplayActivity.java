/*
 * Home screen of the chat app, showing a drawer with the signed-in user's profile and a list of
 * other users who are online and were active within the last hour. onCreate wires the views and
 * requests permissions, marks the current user online and stamps the login time. It then reads the
 * whole "Users" node once to build the list and prunes stale records, and separately reads the
 * user's own record to fill the drawer header. onResume and onPause toggle the same
 * "isonlineperson" flag. Profile photo changes run through a storage-permission check, a
 * confirmation popup, gallery pick, square crop, Storage upload and a database update, chained
 * across onRequestPermissionsResult and onActivityResult.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;
import com.vallarex.coresdk.Ads.ValuesConst;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;
import miletor.vidname.newstudioapp.fileviews.conventional.ChatDialogUtils;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;
import miletor.vidname.newstudioapp.fileviews.conventional.UserUtil;

import io.agora.rtm.RtmClient;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class UserListDisplayActivity extends BaseCallActivity implements NavigationView.OnNavigationItemSelectedListener {

    RelativeLayout adContainerView;

    public String idUser;
    public TextView txtUName, txtCountry, txtSex, txtAge, txtContact;
    public FirebaseAuth mAuth;
    public DatabaseReference databaseReference, dbRefUser, dbRefVideoCall;
    public static String userID, hisID,userid;
    String prodID;
    private View mViewInflatedialogcalling;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    LinearLayout start_native_baner;
    GifImageView qurekaGif;
    RelativeLayout relBanner;
    int myPos;
    private TextView noThnxBtn;
    private TextView rateBtn;
    private ShimmerFrameLayout shimLayout;
    private View view;

    private static final int PERMISSION_REQ_FORWARD = 16;
    private static final int PERMISSION_REQ_STAY = 8;

    /**
     * Default permission set, used by checkPermissions and by permissionArrayGranted whenever it
     * is given null.
     */
    private String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};

    /**
     * Rechecks each permission with checkSelfPermission instead of reading grant results, so a
     * permission granted earlier also counts; returns false at the first one not granted and true
     * for an empty array.
     */
    private boolean permissionArrayGranted(String[] permissions) {
        if (permissions == null)
            permissions = PERMISSIONS;
        for (String per : permissions) {
            if (!permissionGranted(per))
                return false;
        }
        return true;
    }

    private boolean permissionGranted(String per) {
        return ContextCompat.checkSelfPermission(this, per) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions(int requestCode) {
        ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
    }

    private void toastNeedPermissions() {
        Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests only if at least one of PERMISSIONS is missing; the answer arrives in
     * onRequestPermissionsResult with code 8.
     */
    private void checkPermissions() {
        if (!permissionArrayGranted(null))
            requestPermissions(PERMISSION_REQ_STAY);
    }

    private RecyclerView randomRecycler;
    private LinearLayoutManager layoutManager;
    private List<ModelUserData> listData;
    private CircleImageView myProfileDP;
    /**
     * Request code for the gallery chooser; onActivityResult matches on it to start the crop step.
     */
    public static int pickGallery = 10;
    private StorageReference storageReference;
    private ImageView imgChngPhoto;
    private FirebaseUser user;
    private View viewUplodImg;

    public void gotoDialerActivity() {
        Intent intent = new Intent();
        intent.setClass(this, DialerActivity.class);
        startActivity(intent);
    }
    GifImageView gif_swipe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_recycler);
        checkPermissions();
        qurekaGif = findViewById(R.id.qureka);

        ImageView gamezop=findViewById(R.id.gamezop);

        // The ValuesConst flag decides whether both promotional views are shown and clickable, or
        // hidden together with no listeners attached.
        if (ValuesConst.isqureka) {
            qurekaGif.setVisibility(View.VISIBLE);
            gamezop.setVisibility(View.VISIBLE);
            qurekaGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayDynamicAd.loadqureka(UserListDisplayActivity.this);
                }
            });
            gamezop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserListDisplayActivity.this, GameZoneData.class));
                }
            });
            gamezop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
        }else {
            qurekaGif.setVisibility(View.GONE);
            gamezop.setVisibility(View.GONE);
        }

        listData = new ArrayList<>();
        start_native_baner=findViewById(R.id.start_native_baner);
        relBanner=findViewById(R.id.rel1);
        NativeTemplate.Native_Smallbanner_Ads(this,start_native_baner);
        storageReference = FirebaseStorage.getInstance().getReference();
        // Must run before the navigation listener is set and before either database listener
        // fires, because it assigns navigationView, the recycler and the drawer header text views
        // those steps use.
        widgets();

        dbRefVideoCall = FirebaseDatabase.getInstance().getReference().child("VideoCall");

        Toolbar toolbar = findViewById(R.id.toolbarmain);

        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        mAuth = FirebaseAuth.getInstance();
        // Both fields hold the same uid; the static userid is what onPause and onResume use to
        // find the online flag, and a null uid makes child() throw there, which those methods
        // catch.
        idUser = mAuth.getUid();
        userid = mAuth.getUid();
        if (mAuth.getCurrentUser() != null) {


            DateFormat df = UserUtil.loginStampFormat();
            final String date = df.format(new Date());
            databaseReference = FirebaseDatabase.getInstance().getReference().child("Users");
            // getRef() drops the ordering, so userRef is simply the node Users/<uid>.
            DatabaseReference userRef = databaseReference.child(userid).orderByChild("datelastlogin").getRef();
            final DatabaseReference onlineRef = userRef.child("isonlineperson").getRef();

            // Online status and login time are stored as strings: "true"/"false" and a
            // "yyyyMMdd_HHmmss" stamp in UTC. The listing query above compares against these same
            // string forms.
            onlineRef.setValue("true");
            userRef.child("datelastlogin").getRef().setValue(date);



            // Reads every user once rather than listening, so the list is not refreshed while the
            // screen stays open.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Skips the current user. A record missing identifiercode or
                            // isonlineperson makes toString() throw, and the catch below silently
                            // leaves that record out.
                            if (!snapshot.getKey().equals(mAuth.getUid())) {
                                try {
                                    if ( snapshot.child("identifiercode").getValue().toString()  != null && snapshot.child("isonlineperson").getValue().toString().equalsIgnoreCase("true") ) {
                                        String lastLogin = String.valueOf(snapshot.child("datelastlogin").getValue());
                                        DateFormat df = UserUtil.loginStampFormat();
                                        // Parsing and formatting the stored stamp, then doing the
                                        // same with the current time, cuts both to the precision
                                        // of the shared stamp format before subtracting.
                                        Date lastLoginDate = df.parse(lastLogin);
                                        lastLogin = df.format(lastLoginDate);
                                        Log.e("time is:", "date is" + "datelastlogin");
                                        Date firstdate = df.parse(lastLogin);
                                        Date seconddate = df.parse(df.format(new Date()));
                                        long diff = seconddate.getTime() - firstdate.getTime();
                                        // Splits the gap in milliseconds into whole units. For
                                        // 90,061,000 ms: day = 90,061,000 / 86,400,000 = 1,
                                        // remainder 3,661,000; hour = 3,661,000 / 3,600,000 = 1,
                                        // remainder 61,000; minute = 1; second = 1. Integer
                                        // division truncates toward zero, so a stamp up to an hour
                                        // in the future also gives day 0 and hour 0.
                                        long diffDays = diff / (24 * 60 * 60 * 1000);
                                        long diffHours = diff % (24 * 60 * 60 * 1000);
                                        day = diffDays;
                                        long diffMinutes = diffHours % (60 * 60 * 1000);
                                        diffHours = diffHours / (60 * 60 * 1000);
                                        hour = diffHours;
                                        long diffSecond = diffMinutes % (60 * 1000);
                                        diffMinutes = diffMinutes / (60 * 1000);
                                        minute = diffMinutes;
                                        diffSecond = diffSecond / (1000);
                                        second = diffSecond;

                                        // A day count of 2 or more removes the user's node.
                                        // Because this test uses the same gap as the listing
                                        // below, a removed node is never listed.
                                        if (day >= 2) {
                                            snapshot.getRef().removeValue();
                                        }

                                        // Only a gap under one hour (day 0, hour 0) is listed; the
                                        // record is mapped to ModelUserData and its key kept for
                                        // the adapter.
                                        if (day == 0 && hour == 0) {

                                            ModelUserData data = snapshot.getValue(ModelUserData.class);
                                            data.key = snapshot.getKey();
                                            listData.add(data);

                                        }
                                    }

                                } catch (Exception e) {
                                }
                            }
                        }
                        // The adapter is built after the loop and only when "Users" exists, so an
                        // empty or missing node leaves the recycler without an adapter.
                        UserListItem listItem = new UserListItem(listData, UserListDisplayActivity.this);
                        randomRecycler.setAdapter(listItem);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });


            // Reads the signed-in user's own record to fill the drawer header; String.valueOf
            // turns absent fields into the text "null".
            databaseReference.child(mAuth.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String img = String.valueOf(dataSnapshot.child("image").getValue());
                    String country = String.valueOf(dataSnapshot.child("country").getValue());
                    String uName = String.valueOf(dataSnapshot.child("username").getValue());
                    String sex = String.valueOf(dataSnapshot.child("sex").getValue());
                    String age = String.valueOf(dataSnapshot.child("age").getValue());
                    String rating = String.valueOf(dataSnapshot.child("rateApp").getValue());
                    txtUName.setText(uName);
                    txtCountry.setText(country);
                    txtAge.setText(age);
                    txtSex.setText(sex);

                    // A record without "username" sends the user to registration.
                    if (dataSnapshot.child("username").getValue() == null) {
                        loginActActivity();
                    }
                    // Caches the identifiercode through SPUtils; an absent code is stored as the
                    // string "null".
                    SPUtils.saveUserId(getApplicationContext(), String.valueOf(dataSnapshot.child("identifiercode").getValue()));

                    // "default" means no uploaded photo, so the header keeps its existing image.
                    if (!img.equals("default")) {
                        setImage(img);
                    }

                    if (!rating.equals("false")) {
                        if (dataSnapshot.hasChild("rateApp")) {

                        }
                    }

                }


                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        // Without storage permission the click asks for it with code 101, and
        // onRequestPermissionsResult opens the popup once it is granted.
        imgChngPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    changeImagePopup();
                }
            }
        });
        // userID is static, so if there is no signed-in user the exception is caught and the field
        // keeps whatever value it had before.
        try {
            user = FirebaseAuth.getInstance().getCurrentUser();
            userID = user.getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Marks the user offline whenever the screen leaves the foreground; onResume sets it back
        // to "true". Any failure, such as a null uid, is swallowed.
        try {
            databaseReference = FirebaseDatabase.getInstance().getReference().child("Users");
            DatabaseReference onlineRef = databaseReference.child(userid).getRef().child("isonlineperson").getRef();
            onlineRef.setValue("false");
        } catch (Exception e) {

        }


        super.onPause();

    }

    /**
     * Shows the upload warning; the gallery chooser opens only after the checkbox is ticked,
     * otherwise a warning toast appears and the dialog stays open.
     */
    public void changeImagePopup() {
        viewUplodImg = getLayoutInflater().inflate(R.layout.warning_popups, null);
        final CheckBox cb = viewUplodImg.findViewById(R.id.cbCheckImageUpload);
        TextView btnUpload = viewUplodImg.findViewById(R.id.btnUpload);
        AlertDialog.Builder builder = ChatDialogUtils.CustomAlertDialog(viewUplodImg,
                this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.isChecked()) {
                    alertDialog.dismiss();
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.select_galory)), pickGallery);
                } else {
                    Toast.makeText(UserListDisplayActivity.this, getString(R.string.risk_deletaccount), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Loads the drawer photo with Glide, using the people drawable both while loading and when the
     * load fails.
     */
    public void setImage(String imageUrl) {

        Log.e("imgg", " : " + imageUrl);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.people);
        options.error(R.drawable.people);
        Glide.with(this).setDefaultRequestOptions(options).load(imageUrl).into(myProfileDP);


    }

    private void widgets() {
        navigationView = findViewById(R.id.nv);
        randomRecycler = findViewById(R.id.rclViewUsers);
        layoutManager = new LinearLayoutManager(this);
        randomRecycler.setLayoutManager(layoutManager);

        txtCountry = navigationView.getHeaderView(0).findViewById(R.id.tvCountry);
        txtUName = navigationView.getHeaderView(0).findViewById(R.id.tvusername);
        myProfileDP = navigationView.getHeaderView(0).findViewById(R.id.imgvMyphoto);
        txtAge = navigationView.getHeaderView(0).findViewById(R.id.tvageprofile);
        txtContact = navigationView.getHeaderView(0).findViewById(R.id.tvphone);
        txtSex = navigationView.getHeaderView(0).findViewById(R.id.tvsexprofile);
        imgChngPhoto = navigationView.getHeaderView(0).findViewById(R.id.changePhoto);

    }

    /**
     * Instance fields overwritten for each user in the listing loop, so after the loop they hold
     * the gap for the last record that was parsed.
     */
    long day;
    long hour;
    long minute;
    long second;

    /**
     * View holder for one row of the user list; the constructor looks up the message, video, live,
     * age, gender and name views from the row layout.
     */
    public static class HolderUser extends RecyclerView.ViewHolder {

        View chatView;
        ImageView clickLovMsg;
        ImageView clickUser;
        ImageView clickMsg;
        ImageView clickVidMSg;
        TextView liveMatchUser;
        TextView txtAgeUsr;
        TextView txtNameUser;
        TextView tvgender;

        public HolderUser(View itemView) {
            super(itemView);

            chatView = itemView;
            clickMsg = chatView.findViewById(R.id.imgvMessageMessage);

            clickVidMSg = chatView.findViewById(R.id.imgvVideoMssage);
            liveMatchUser = chatView.findViewById(R.id.tvLiveInUserMatch);
            txtAgeUsr = chatView.findViewById(R.id.tvAgeMatchuser);
            tvgender = chatView.findViewById(R.id.tvGENDER);
            txtNameUser = chatView.findViewById(R.id.tvUserNameMatch2);


        }
    }



    /**
     * Picasso variant for an arbitrary ImageView, with the same people placeholder.
     */
    public void setImage(String uri, ImageView imageView) {
        Picasso.with(this).load(uri).placeholder(R.drawable.people).into(imageView);
    }

    public boolean hasStoragePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * mAuth is assigned in onCreate, which runs before onStart, so this check is a sign-out
     * redirect rather than a null guard.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAuth.getCurrentUser() == null) {
            loginActActivity();
        }
    }

    /**
     * Loads a user's photo, or the people drawable for "default", into the row's clickUser view;
     * on error it retries once with the same source and no further callback.
     */
    public void imageUserFromDBviewHolder(final String imgVal, String nameUser, final HolderUser holderUser) {
        if (!imgVal.equals("default")) {
            Picasso.with(this).load(imgVal).into(holderUser.clickUser, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(UserListDisplayActivity.this).load(imgVal).into(holderUser.clickUser);
                }
            });

        } else {
            Picasso.with(this).load(R.drawable.people).into(holderUser.clickUser, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(UserListDisplayActivity.this).load(R.drawable.people).into(holderUser.clickUser);
                }
            });
        }

    }

    /**
     * Stores a string in the private "pref" file; commit() writes synchronously before returning.
     */
    private void savePreference(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" when the key has never been saved.
     */
    private String getPreference(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(key, "0");
        return data;
    }

    /**
     * finish() removes this screen, so Back from registration does not return here.
     */
    public void loginActActivity() {
        startActivity(new Intent(UserListDisplayActivity.this, RegisterUserGuest.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            databaseReference = FirebaseDatabase.getInstance().getReference().child("Users");
            DatabaseReference onlineRef = databaseReference.child(userid).getRef().child("isonlineperson").getRef();
            onlineRef.setValue("true");
        } catch (Exception e) {

        }

    }


    /**
     * Opens the app's store page; when no app can handle the link the exception is caught and
     * nothing happens.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Each handled item opens its screen or action; every item, known or not, closes the
        // drawer and reports the selection as handled.
        switch (item.getItemId()) {


            case R.id.ic_messaging:
                startActivity(new Intent(UserListDisplayActivity.this, ChatMassageScreen.class));
                overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left);
                break;
            case R.id.ic_rating:
                launchMarket();

                break;

            case R.id.ic_shareapp:
                onClickShareApp();

                break;

                case R.id.gamezop:
                   startActivity(new Intent(UserListDisplayActivity.this,GameZoneData.class));

                   break;
            default:
                break;
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back alone does not close this screen; the guest/login page
        // opens from the ad helper's close callback.
        DisplayDynamicAd.BackInterval(UserListDisplayActivity.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(UserListDisplayActivity.this, GuestorLoginPage.class));
            }
        });

    }

    public void onClickShareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = getString(R.string.share_app_friend) + " https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_app_share)));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First step of the photo change: the picked image goes to the cropper with a 1:1 ratio,
        // whose result returns here under the crop request code.
        if ((requestCode == pickGallery) && (resultCode == RESULT_OK)) {
            Uri imageuri = data.getData();
            CropImage.activity(imageuri).setAspectRatio(1, 1).start(this);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                File mFile = new File(result.getUri().getPath());
                final String uId = mAuth.getUid();
                // Each user has one object at profile_image/<uid>.jpg, so a new upload replaces
                // the previous photo.
                final StorageReference filePath = storageReference.child("profile_image").child(uId + ".jpg");
                Log.e("sbbbb", " : " + "" + uId + ".jpg");
                filePath.putFile(Uri.fromFile(new File(mFile.getAbsolutePath()))).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                        // Rethrowing makes a failed upload fail the chained task, so the listener
                        // below reports the upload failure and never asks for a URL.
                        if (!task.isSuccessful()) {
                            throw task.getException();
                        }

                        return filePath.getDownloadUrl();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                        if (task.isSuccessful()) {
                            Uri downloadUri = task.getResult();
                            if (downloadUri != null) {
                                String downloadUrl = downloadUri.toString();

                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("image", downloadUrl);


                                // databaseReference points at "Users" here, since onCreate and
                                // onResume both assign it, so only the "image" child of the user's
                                // record changes and other fields stay.
                                databaseReference.child(mAuth.getUid()).updateChildren(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Toast.makeText(UserListDisplayActivity.this, R.string.imagseccess, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        } else {
                            Toast.makeText(UserListDisplayActivity.this, R.string.imagfailed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is read but neither shown nor logged.
                Exception error = result.getError();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both general request codes are treated alike; the check reruns checkSelfPermission on
        // the permissions the system reports back.
        if (requestCode == PERMISSION_REQ_FORWARD || requestCode == PERMISSION_REQ_STAY) {
            boolean granted = permissionArrayGranted(permissions);
            if (!granted) {
                toastNeedPermissions();
            }
        }

        // Request 101 is only the storage permission that requestStoragePermission asks for when changing the
        // photo. Once it is granted, the upload popup opens straight away.
        if (requestCode == 101) {
            // Index 0 is enough because code 101 asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.perm_grat), Toast.LENGTH_SHORT).show();
                changeImagePopup();
            } else {
                Toast.makeText(this, R.string.per_dene, Toast.LENGTH_SHORT).show();
                // After a denial an explanation dialog appears; OK asks again, which can repeat
                // this branch, and Cancel dismisses it with a reminder toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        dispMsgOkCancel(getString(R.string.youneed), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestStoragePermission();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Toast.makeText(UserListDisplayActivity.this, getString(R.string.accept_permission), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
            }
        }

    }

    /**
     * Builds and shows a two-button dialog; both listeners are supplied by the caller.
     */
    private void dispMsgOkCancel(String msg, DialogInterface.OnClickListener okl, DialogInterface.OnClickListener cancel) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok), okl)
                .setNegativeButton(getString(R.string.cancel), cancel)
                .create()
                .show();
    }

    @Override
    public RtmClient rtmClient() {
        return application().rtmClient();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }
}
