/*
 * Runs once per start. It creates the high-importance call channel on API 26 and later, and goes
 * foreground with an incoming-call notification showing the stored caller name. It then launches
 * RingActivity in a new task and stops itself. START_NOT_STICKY means the system does not restart
 * it after it is killed.
 */
package miletor.vidname.newstudioapp.videocall_activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import miletor.vidname.newstudioapp.R;
import miletor.vidname.newstudioapp.other.RingActivity;

/**
 * Started by AlarmReceiver: goes foreground with an incoming-call notification, opens RingActivity
 * and stops.
 */
public class FakeVidCallService extends Service {

    private static final String CHANNEL = "fake_call";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android O. Creating an existing channel again just
        // keeps it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, getString(R.string.incoming_call), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // Reads the name RowItemAdapter saved on the tap; if none was saved, the text is empty.
        String name = getSharedPreferences("user", MODE_PRIVATE).getString("name", "");
        Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.icon128)
                .setContentTitle(getString(R.string.incoming_call))
                .setContentText(name)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .build();
        // Id 1 identifies this notification, so a later start replaces it instead of adding
        // another.
        startForeground(1, notification);

        Intent ring = new Intent(this, RingActivity.class);
        // The start comes from a service, not an activity, so NEW_TASK is required.
        ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(ring);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }
}
