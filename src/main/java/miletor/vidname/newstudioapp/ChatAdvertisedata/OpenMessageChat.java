/*
 * onCreate reads the two user ids once and keeps them in fields that the adapter and sendMessage
 * both use. The adapter listens to the conversation node, and an observer scrolls to the last row
 * when the data changes. Pressing send writes the message under one key to both sides and
 * refreshes both Messaging timestamps. The signed-in user and the extra must both be present when
 * onCreate runs, because every database path is built from them.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.conventional.FileMsg;
import miletor.vidname.newstudioapp.fileviews.conventional.LiveChatFile;

/**
 * The conversation between the signed-in user and the user of the extra "userIDvisited": the
 * messages of Chat/<me>/<other>, newest last. A sent message goes to both users' Chat nodes and
 * stamps both Messaging entries, which ChatMassageScreen lists.
 */
public class OpenMessageChat extends AppCompatActivity {
    /**
     * These ids are fixed for the activity's life: myID comes from the auth session and otherID
     * from the launching intent.
     */
    private String myID, otherID;
    private DatabaseReference rootRef;
    private EditText etMessage;
    private RecyclerView recyclerView;
    private FirebaseRecyclerAdapter<LiveChatFile, ChatHolder> chatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_message_chat);
        myID = FirebaseAuth.getInstance().getUid();
        otherID = getIntent().getStringExtra("userIDvisited");
        rootRef = FirebaseDatabase.getInstance().getReference();
        etMessage = findViewById(R.id.etMessage);

        recyclerView = findViewById(R.id.rcvChat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes a short conversation sit at the bottom, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // Push keys sort by time, so the children come oldest first and the newest is last.
        chatAdapter = new FirebaseRecyclerAdapter<LiveChatFile, ChatHolder>(LiveChatFile.class, R.layout.design_chat_row, ChatHolder.class, rootRef.child("Chat").child(myID).child(otherID)) {
            @Override
            public void populateViewHolder(ChatHolder holder, LiveChatFile model, int position) {
                // Comparing the sender id with myID places the user's own messages at END and the
                // other user's at START.
                holder.txtMessage.setText(model.message);
                holder.txtMessage.setGravity(myID.equals(model.from) ? Gravity.END : Gravity.START);
            }
        };
        // onChanged is the only callback overridden, so only changes reported as whole-set changes
        // scroll to the last row.
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
        recyclerView.setAdapter(chatAdapter);

        findViewById(R.id.imgvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    /**
     * The input is trimmed first, so a message of only spaces counts as empty; nothing is sent and
     * the field keeps its text.
     */
    private void sendMessage() {
        String msg = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // One timestamp serves the message and both Messaging entries, so all three agree.
        long now = System.currentTimeMillis();
        LiveChatFile chat = new LiveChatFile(msg, myID, now);
        // push() is used here only to make a key; reusing that key under both users' nodes gives
        // the two copies the same id.
        String key = rootRef.child("Chat").child(myID).child(otherID).push().getKey();
        // These four writes are separate and not awaited; if one fails, the others still stand.
        rootRef.child("Chat").child(myID).child(otherID).child(key).setValue(chat);
        rootRef.child("Chat").child(otherID).child(myID).child(key).setValue(chat);
        rootRef.child("Messaging").child(myID).child(otherID).setValue(new FileMsg(now));
        rootRef.child("Messaging").child(otherID).child(myID).setValue(new FileMsg(now));
        // The field is cleared at once, before any write has been confirmed.
        etMessage.setText("");
    }

    /**
     * Static and public so the adapter can build it from ChatHolder.class; it holds the one text
     * view of a design_chat_row.
     */
    public static class ChatHolder extends RecyclerView.ViewHolder {
        TextView txtMessage;

        public ChatHolder(View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(R.id.tvChatMessage);
        }
    }
}
