/*
 * Checks the conversation list ChatMassageScreen and the chat screen OpenMessageChat against the
 * Firebase database. The data is seeded with put and read back with get. Messaging/<me>/<uid>
 * holds a conversation's TimeAgo, and Chat/<me>/<uid>/<key> holds its messages. Rows fill in as
 * their reads answer on the main looper, so the tests idle before reading them. Sending writes the
 * message to both users' Chat nodes and the time to both Messaging nodes.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import static miletor.vidname.newstudioapp.ChatAdvertisedata.UserListTest.get;
import static miletor.vidname.newstudioapp.ChatAdvertisedata.UserListTest.idle;
import static miletor.vidname.newstudioapp.ChatAdvertisedata.UserListTest.put;
import static miletor.vidname.newstudioapp.ChatAdvertisedata.UserListTest.row;
import static miletor.vidname.newstudioapp.ChatAdvertisedata.UserListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.conventional.FileMsg;
import miletor.vidname.newstudioapp.fileviews.conventional.LiveChatFile;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Messages (ChatMassageScreen and OpenMessageChat, J11) on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    String me;

    // Seeded keys start "-0".."-2": older than the push keys OpenMessageChat makes, as real ones would be.
    @Before
    public void setUp() {
        // An anonymous sign-in gives each test its own uid, me, which the seeded paths are built
        // under.
        FirebaseAuth.getInstance().signInAnonymously();
        me = FirebaseAuth.getInstance().getUid();
        // The two usernames the rows look up by uid.
        put("Users/u1/username", "Ann");
        put("Users/u2/username", "Bob");
    }

    @Test
    public void conversationsListPartnerAndLastMessageAndOpenTheChat() {
        put("Messaging/" + me + "/u1", new FileMsg(1000));
        put("Messaging/" + me + "/u2", new FileMsg(2000));
        // Two messages with u1, so the row has to show the later one, "see you", and not "old".
        put("Chat/" + me + "/u1/-0900", new LiveChatFile("old", "u1", 900));
        put("Chat/" + me + "/u1/-1000", new LiveChatFile("see you", me, 1000));
        put("Chat/" + me + "/u2/-2000", new LiveChatFile("hi", "u2", 2000));
        ActivityController<ChatMassageScreen> c = Robolectric.buildActivity(ChatMassageScreen.class).setup();
        ChatMassageScreen a = c.get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rcvMessaging);
        // One row for each Messaging child.
        assertEquals(2, rv.getAdapter().getItemCount());
        // The username and last message load after the row is bound, which needs a second idle.
        idle();
        assertEquals("Ann", text(row(rv, 0), R.id.tvUsernameMessaging));
        assertEquals("see you", text(row(rv, 0), R.id.tvLastMessages));
        assertEquals("Bob", text(row(rv, 1), R.id.tvUsernameMessaging));
        assertEquals("hi", text(row(rv, 1), R.id.tvLastMessages));

        row(rv, 1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenMessageChat.class.getName(), i.getComponent().getClassName());
        // The row passes its partner's uid as "userIDvisited".
        assertEquals("u2", i.getStringExtra("userIDvisited"));

        // once the screen is gone, its rows follow the conversations no more
        TextView last = row(rv, 0).findViewById(R.id.tvLastMessages);
        // After destroy, a new message for u1 leaves the row's text unchanged, because the row no
        // longer receives updates.
        c.pause().stop().destroy();
        put("Chat/" + me + "/u1/-1100", new LiveChatFile("later", "u1", 1100));
        assertEquals("see you", last.getText().toString());
    }

    @Test
    public void sentMessageShowsLastOnBothSidesAndEmptyIsNotSent() {
        put("Chat/" + me + "/u1/-0900", new LiveChatFile("hello there", "u1", 900));
        OpenMessageChat a = Robolectric.buildActivity(OpenMessageChat.class,
                new Intent().putExtra("userIDvisited", "u1")).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rcvChat);
        EditText box = a.findViewById(R.id.etMessage);
        assertEquals("hello there", text(row(rv, 0), R.id.tvChatMessage));

        // Blank text is not sent: no Messaging node appears and the list keeps its one row.
        box.setText("   ");
        a.findViewById(R.id.imgvSend).performClick();
        idle();
        assertNull(get("Messaging"));
        assertEquals(1, rv.getAdapter().getItemCount());

        box.setText("hi Ann");
        a.findViewById(R.id.imgvSend).performClick();
        idle();
        // A send clears the box and appends the message below the seeded one.
        assertEquals("", box.getText().toString());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("hi Ann", text(row(rv, 1), R.id.tvChatMessage));

        Map<?, ?> theirs = (Map<?, ?>) get("Chat/u1/" + me);
        assertEquals(1, theirs.size());
        Map<?, ?> msg = (Map<?, ?>) theirs.values().iterator().next();
        assertEquals("hi Ann", msg.get("message"));
        assertEquals(me, msg.get("from"));
        // Both users' Chat nodes hold the same message under the same key.
        assertEquals(msg, ((Map<?, ?>) get("Chat/" + me + "/u1")).get(theirs.keySet().iterator().next()));
        long time = (Long) get("Messaging/u1/" + me + "/TimeAgo");
        // Both Messaging nodes get the same TimeAgo, and it is at least 1000.
        assertEquals(time, get("Messaging/" + me + "/u1/TimeAgo"));
        assertTrue(time >= 1000);

        // Messaging/<me>/u1 now lists the conversation with the message sent as its last one.
        ChatMassageScreen list = Robolectric.buildActivity(ChatMassageScreen.class).setup().get();
        idle();
        assertEquals("hi Ann", text(row((RecyclerView) list.findViewById(R.id.rcvMessaging), 0), R.id.tvLastMessages));
    }
}
