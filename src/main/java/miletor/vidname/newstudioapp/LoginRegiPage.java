/*
 * Entry screen for the chat side that shows native ads and animated GIF slots. It wires four
 * buttons that each show an interstitial, the first passing true and the rest false, then call
 * loginActActivity once the ad closes. loginActActivity shows a blocking progress dialog; with no
 * signed-in Firebase user it opens RegisterUserGuest. Otherwise it reads the user's node under
 * Users once and opens RegisterUserGuest if no username is stored, or GuestorLoginPage if one is.
 * Back press shows a back interstitial and then opens Second_Activity.
 */
package miletor.vidname.newstudioapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallarex.coresdk.Ads.DisplayDynamicAd;
import com.vallarex.coresdk.Ads.InterInterface;
import com.vallarex.coresdk.Ads.NativeTemplate;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

import miletor.vidname.newstudioapp.ChatAdvertisedata.GuestorLoginPage;
import miletor.vidname.newstudioapp.ChatAdvertisedata.RegisterUserGuest;
import miletor.vidname.newstudioapp.fileviews.connectionservice.BaseCallActivity;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginRegiPage extends BaseCallActivity {
    public CheckBox checkBox;
    private View viewUplodImg;
    public DatabaseReference databaseReference;
    private StorageReference storageReference;
    public FirebaseAuth mAuth;
    /**
     * Set from FirebaseAuth.getUid on each loginActActivity call, so it is null when nobody is
     * signed in.
     */
    public String idUser;
    private LinearLayoutManager layoutManager;
    private View view;
    /**
     * Replaced with a new dialog on each loginActActivity call. The listener callbacks read this
     * field when they run and dismiss whichever dialog it holds then.
     */
    ProgressDialog pd;
    LinearLayout registerButton, user2, user3, user4;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regi_page);
        NativeTemplate.native_bignative(LoginRegiPage.this, findViewById(R.id.nativ1));
        NativeTemplate.qurekagif(LoginRegiPage.this, (com.cunoraz.gifview.library.GifView) findViewById(R.id.gif1));
        NativeTemplate.qurekagif(LoginRegiPage.this, (com.cunoraz.gifview.library.GifView) findViewById(R.id.gif2));
        NativeTemplate.qurekagif(LoginRegiPage.this, (com.cunoraz.gifview.library.GifView) findViewById(R.id.gif3));






        registerButton=findViewById(R.id.Registerpage);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DisplayDynamicAd.CallInterVals(LoginRegiPage.this, true, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        loginActActivity();
                    }
                });




            }
        });

        user2=findViewById(R.id.user2);
        user2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DisplayDynamicAd.CallInterVals(LoginRegiPage.this, false, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        loginActActivity();
                    }
                });




            }
        });

        user3=findViewById(R.id.user3);
        user3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DisplayDynamicAd.CallInterVals(LoginRegiPage.this, false, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        loginActActivity();
                    }
                });

            }
        });



        user4=findViewById(R.id.user4);
        user4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DisplayDynamicAd.CallInterVals(LoginRegiPage.this, false, new InterInterface() {
                    @Override
                    public void onAdClosed() {
                        loginActActivity();
                    }
                });


            }
        });






    }








    /**
     * The dialog is built and shown before any Firebase work, so it stays visible while the
     * single-value read is pending.
     */
    public void loginActActivity() {
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait Loading Page ");
        pd.show();
        // The dialog cannot be cancelled by the user, so each branch that navigates away, and a
        // failed read, has to dismiss it.
        pd.setCancelable(false);


        try {


            mAuth = FirebaseAuth.getInstance();
            idUser = mAuth.getUid();
            // getCurrentUser decides the branch. The read then targets Users/<uid> for that same
            // signed-in user, using getUid from the same auth instance.
            if (mAuth.getCurrentUser() != null) {

                Log.e("ghh", "inn");
                String sd = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


                databaseReference = FirebaseDatabase.getInstance().getReference().child("Users");

                // addListenerForSingleValueEvent delivers one snapshot and then detaches, so later
                // edits to the node open neither page again.
                databaseReference.child(mAuth.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        String itemechange = String.valueOf(snapshot.child("image").getValue());
                        String countryit = String.valueOf(snapshot.child("country").getValue());
                        String usernameit = String.valueOf(snapshot.child("username").getValue());
                        String rateappit = String.valueOf(snapshot.child("rateApp").getValue());
                        String sexit = String.valueOf(snapshot.child("sex").getValue());
                        String ageit = String.valueOf(snapshot.child("age").getValue());

                        // Routing checks the raw username value, not its string copy. For example,
                        // a node with country and age but no username still goes to
                        // RegisterUserGuest.
                        if (snapshot.child("username").getValue() == null){
                            pd.dismiss();
                            Intent in1 = new Intent(LoginRegiPage.this, RegisterUserGuest.class);
                            startActivity(in1);

                        }else {
                            pd.dismiss();
                            Intent in1 = new Intent(LoginRegiPage.this, GuestorLoginPage.class);
                            startActivity(in1);
                        }


                        // Runs after startActivity in either branch and saves from the same
                        // snapshot. String.valueOf turns a missing identifiercode into the text
                        // "null", and that text is what gets saved.
                        SPUtils.saveUserId(getApplicationContext(), String.valueOf(snapshot.child("identifiercode").getValue()));

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed or denied read only closes the dialog; the user stays on this
                        // screen and nothing navigates.
                        pd.dismiss();
                    }
                });
            } else {
                pd.dismiss();
                Intent i = new Intent(LoginRegiPage.this, RegisterUserGuest.class);
                startActivity(i);


            }
        } catch (Exception c) {

        }
    }




    @Override
    public void onBackPressed() {

        // This code never calls super.onBackPressed or finish, so this screen stays in the back
        // stack under Second_Activity.
        DisplayDynamicAd.BackInterval(LoginRegiPage.this, new InterInterface() {
            @Override
            public void onAdClosed() {
                Intent in = new Intent(LoginRegiPage.this, Second_Activity.class);
                startActivity(in);

            }
        });


    }
}
