/*
 * Lists the signed-in user's conversations from Firebase Realtime Database and opens one on tap.
 * An adapter over Messaging/<uid>, ordered by TimeAgo, binds one row per child. The child key is
 * the other user's id, which each row uses to follow the last message under Chat/<uid>/<id> and
 * the username under Users/<id>. Those two listeners are kept on the view holder so a row can drop
 * them before it is bound again. A StartApp native ad listener, when it receives an ad, inflates
 * it into nativeAdLayout.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.conventional.FileMsg;
import miletor.vidname.newstudioapp.fileviews.conventional.LiveChatFile;

import java.util.ArrayList;

public class ChatMassageScreen extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FirebaseRecyclerAdapter<FileMsg,msgViewHolder> recyclerAdapter;
    /**
     * Points at Messaging/<uid>; each child key there is the id of a user this user has a
     * conversation with.
     */
    private DatabaseReference messagingRef;
    private LinearLayoutManager layoutManager;
    private String currentUserId;
    private FirebaseAuth firebaseAuth;
    public DatabaseReference usersRef;
    /**
     * Chat/<uid>, whose children are keyed by the other user's id and hold the messages of that
     * conversation.
     */
    public DatabaseReference chatRef;
    ShimmerFrameLayout shimmerFrameLayout;

    ScrollView scrollView;
    LinearLayout layout;
    RelativeLayout relativeLayout;


    RelativeLayout relativeLayout1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_chat_message);

        scrollView= findViewById(R.id.start_scroll_native);

        layout=findViewById(R.id.liii);


        relativeLayout=findViewById(R.id.rel1);

        appWidgets();

        firebaseAuth=FirebaseAuth.getInstance();
        // Needs a signed-in user: getCurrentUser() returns null when no one is signed in, and
        // getUid() would then throw.
        currentUserId=firebaseAuth.getCurrentUser().getUid();

        usersRef  = FirebaseDatabase.getInstance().getReference().child("Users");
        // The three references below depend on currentUserId, so the uid must be read before they are
        // built.
        messagingRef=FirebaseDatabase.getInstance().getReference().child("Messaging").child(currentUserId);
        chatRef= FirebaseDatabase.getInstance().getReference().child("Chat").child(currentUserId);

        getSupportActionBar().setTitle(getString(R.string.messaging));

        // Runs last because the adapter's query reads messagingRef and its row listeners read
        // chatRef and usersRef.
        recyclerFireBase();
    }

    @Override
    public void onDestroy() {
        // Recycles every row, which removes its listeners.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private  void appWidgets(){

        recyclerView=findViewById(R.id.rcvMessaging);
        recyclerView.setHasFixedSize(true);

        layoutManager= new LinearLayoutManager(this);
        // Reversed layout puts adapter position 0 at the bottom; with TimeAgo values 100, 200 and
        // 300, the row with 300 is drawn at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
    }
    private StartAppNativeAd appChatNativeAd = new StartAppNativeAd(this);

    private void recyclerFireBase(){
        // The query sorts rows by each child's TimeAgo value in ascending order, and the adapter
        // keeps rows in step as children are added, changed or removed.
        recyclerAdapter=new FirebaseRecyclerAdapter<FileMsg,msgViewHolder>(FileMsg.class,R.layout.design_msg_users,msgViewHolder.class,messagingRef.orderByChild("TimeAgo")) {
            @Override
            public void onViewRecycled(msgViewHolder viewHolder) {
                // A row bound again or recycled stops following its earlier conversation.
                if (viewHolder.userId != null) {
                    // Rebuilt with the same path and limitToLast(1) as at registration, so it
                    // matches the query the listener was added to.
                    chatRef.child(viewHolder.userId).limitToLast(1).removeEventListener(viewHolder.lastMsgListener);
                    usersRef.child(viewHolder.userId).removeEventListener(viewHolder.nameListener);
                    // Clearing the id makes a second call do nothing, which lets
                    // populateViewHolder call this on a holder that was never bound.
                    viewHolder.userId = null;
                }
            }

            @Override
            public void populateViewHolder(final msgViewHolder viewHolder, FileMsg model, int position) {
                // Drops the listeners from the holder's previous binding first; without this a
                // rebound row would keep receiving the old conversation's last message and name.
                onViewRecycled(viewHolder);
                // The child's key under Messaging/<uid> is the other user's id; the click handler
                // and both listeners use it.
                final String otherUserId = getRef(position).getKey();
                viewHolder.userId = otherUserId;

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(ChatMassageScreen.this,OpenMessageChat.class);
                        // OpenMessageChat receives the other user's id under the extra key
                        // userIDvisited.
                        intent.putExtra("userIDvisited",otherUserId);
                        startActivity(intent);
                    }
                });

                //use This to display last message and time in Messaging
                viewHolder.lastMsgListener = chatRef.child(otherUserId).limitToLast(1).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // With limitToLast(1) this fires once for the current last message and
                        // again whenever a newer one is added, so lstMsg shows the latest text.
                        LiveChatFile model = dataSnapshot.getValue(LiveChatFile.class);
                        viewHolder.lstMsg.setText(model.message);
                    }

                    // Edits to the shown message, and removals, leave lstMsg unchanged.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    } @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // Fires with the current Users/<id> data and again on every change; String.valueOf
                // turns a missing username into the text null.
                viewHolder.nameListener = usersRef.child(otherUserId).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        final String userName = String.valueOf(dataSnapshot.child("username").getValue());
                        final String photoProfile= String.valueOf(dataSnapshot.child("image").getValue());
                        viewHolder.setUserName(userName);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
      };
        recyclerView.setAdapter(recyclerAdapter);
    }
    /**
     * Must stay public static with a View constructor, since the adapter creates holders from
     * msgViewHolder.class.
     */
    public static class msgViewHolder extends RecyclerView.ViewHolder{
        View mView;
        CircleImageView circleImageView;
        TextView nameText,lstMsg;
        /**
         * Other user's id for the current binding plus the two listeners added for it; null means
         * nothing is registered, and onViewRecycled reads all three to unregister.
         */
        String userId;
        ChildEventListener lastMsgListener;
        ValueEventListener nameListener;

        public msgViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            circleImageView=mView.findViewById(R.id.imgProfileUsername);
            lstMsg = mView.findViewById(R.id.tvLastMessages);
            nameText=mView.findViewById(R.id.tvUsernameMessaging);
        }
        public void setUserName(String name){
            nameText.setText(name);
        }
        /**
         * Glide shows the people drawable while the image loads and again if loading fails.
         */
        public void photoUserSet(String photoLink, Context context){
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.people);
            options.error(R.drawable.people);
            Glide.with(mView.getContext()).setDefaultRequestOptions(options).load(photoLink).into(circleImageView);
        }
    }


    /**
     * Uses only the first native ad; with an empty list it returns and leaves nativeAdLayout
     * untouched.
     */
    private AdEventListener eventChatListener = new AdEventListener() {
        @Override
        public void onReceiveAd(@NonNull Ad ad) {
            ArrayList<NativeAdDetails> nativeAds = appChatNativeAd.getNativeAds();
            NativeAdDetails ad2 = nativeAds.size() > 0 ? nativeAds.get(0) : null;
            if (null == ad2) {
                return; // An ad is not loaded
            }

            LinearLayout nativeAdLayout
                    = findViewById(R.id.nativeAdLayout);

            // Inflate Native Ad into Container
            LinearLayout adView = (LinearLayout)
                    LayoutInflater.from(ChatMassageScreen.this).inflate(R.layout.native_des_startapp, nativeAdLayout, false);
            // Inflated with attachToRoot false, so nativeAdLayout supplies the layout params and
            // the view is added here explicitly.
            nativeAdLayout.addView(adView);

            // Get Ad Items
            TextView title = adView.findViewById(R.id.texttitle);
            title.setText("Title: " + ad2.getTitle());
            title.setSelected(true);
            TextView rating = adView.findViewById(R.id.textrating);
            rating.setText("Rating: " + ad2.getRating());
            ((ImageView) adView.findViewById(R.id.imageView)).setImageBitmap(ad2.getImageBitmap());

            // Register Views
            ad2.registerViewForInteraction(nativeAdLayout);
        }

        // Each failure appends another error TextView to nativeAdLayout.
        @Override
        public void onFailedToReceiveAd(Ad ad) {
            LinearLayout nativeAdLayout
                    = findViewById(R.id.nativeAdLayout);

            TextView tv = new TextView(ChatMassageScreen.this);
            tv.setText("Error while loading Native Ad");
            nativeAdLayout.addView(tv);
        }
    };
}
