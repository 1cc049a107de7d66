/*
 * A RecyclerView adapter that shows a list of ModelUserData rows, each with the user's country,
 * age, sex and username. onCreateViewHolder inflates one row layout, and onBindViewHolder fills it
 * from the list entry at that position. Binding also attaches two click handlers. The message icon
 * opens OpenMessageChat with the row's key and identifier code. The video icon opens
 * DialerActivity with only the identifier code.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.connectionservice.DialerActivity;

import java.util.List;

public class UserListItem extends RecyclerView.Adapter<UserListItem.ViewHolder> implements View.OnClickListener {

    /**
     * The constructor stores the caller's list itself, so the adapter reads that same list; after
     * changing it, the caller must notify the adapter.
     */
    private List<ModelUserData> userList;
    String StrKeyId;
    ProgressDialog dialog;
    UserListDisplayActivity activity;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View vw = inflater.inflate(R.layout.design_user_recycler, viewGroup, false);
        return new ViewHolder(vw);
    }

    public UserListItem(List<ModelUserData> feedItemList, UserListDisplayActivity context) {
        this.userList = feedItemList;
        this.activity = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView liveMatchUser;
        TextView txtAgeUsr;
        TextView tvgender;
        View chatView;
        CardView card;
        ImageView clickUser;
        private TextView txtkey;
        private TextView txtname;
        private TextView txtvarid;
        private TextView txtgen;
        private TextView txtName;
        ImageView clickMsg,clickLovMsg,clickVidMSg;
        TextView txtNameUser;

        /**
         * Only these six views are looked up. onBindViewHolder uses all six, so each id must exist
         * in design_user_recycler, or binding throws NullPointerException.
         */
        public ViewHolder(View view) {
            super(view);
            chatView = view;
            clickMsg=view.findViewById(R.id.imgvMessageMessage);
            clickVidMSg=view.findViewById(R.id.imgvVideoMssage);
            liveMatchUser = view.findViewById(R.id.tvLiveInUserMatch);
            txtAgeUsr=view.findViewById(R.id.tvAgeMatchuser);
            tvgender=view.findViewById(R.id.tvGENDER);
            txtNameUser=view.findViewById(R.id.tvUserNameMatch2);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        ModelUserData userData = userList.get(i);

        holder.liveMatchUser.setText(userData.getcountry());
        holder.txtAgeUsr.setText(userData.getage());
        holder.tvgender.setText(userData.getsex());
        holder.txtNameUser.setText(userData.getusername());
     // The key is read at bind time and captured for the listener. Every bind sets new listeners,
     // so a recycled holder never keeps a previous row's user.
     final String userKey=userList.get(i).getKey();
       holder.clickMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen with the row key under "userIDvisited" and the identifier
                // code under "sendclientid".
                Intent intent=new Intent(activity,OpenMessageChat.class);
                intent.putExtra("userIDvisited", userKey);
                // DialerActivity.calleeId is a static field, so it holds the last user clicked
                // across the whole app; both handlers set it before the activity starts, and the
                // same code is also passed as an extra.
                DialerActivity.calleeId=userData.getidentifiercode();
                intent.putExtra("sendclientid",userData.getidentifiercode());
                activity.startActivity(intent);
            }
        });

        holder.clickVidMSg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This skips the chat and goes straight to DialerActivity. Inside this listener,
                // the Intent named i hides the position parameter.
                Intent i=new Intent(activity, DialerActivity.class);
                DialerActivity.calleeId=userData.getidentifiercode();
                i.putExtra("sendclientid",userData.getidentifiercode());
                activity.startActivity(i);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return userList.size();
    }

    @Override
    public void onClick(View v) {

    }
}
