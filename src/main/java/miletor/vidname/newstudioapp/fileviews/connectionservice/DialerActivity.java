package miletor.vidname.newstudioapp.fileviews.connectionservice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import miletor.vidname.newstudioapp.ChatAdvertisedata.Chat_CallFetchActivity;
import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.fileviews.conventional.SPUtils;

/**
 * Shows whom the call goes to (extra "sendclientid", else the last {@link #calleeId}) and the caller's own id;
 * call places it through Chat_CallFetchActivity, hang-up or back leaves.
 */
public class DialerActivity extends BaseCallActivity {
    /** The id of the user called last. */
    public static String calleeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        // The extra wins; without it the static id is shown, empty if never set.
        String callee = getIntent().getStringExtra("sendclientid");
        ((TextView) findViewById(R.id.dialer_callee)).setText(callee != null ? callee : calleeId);
        ((TextView) findViewById(R.id.dialer_own_id)).setText(SPUtils.getUserId(this));
        // Placing the call leaves this screen open beneath the next one.
        findViewById(R.id.dialer_call).setOnClickListener(v -> startActivity(new Intent(this, Chat_CallFetchActivity.class)));
        findViewById(R.id.dialer_hangup).setOnClickListener(v -> finish());
    }
}
