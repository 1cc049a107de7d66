/*
 * Feeds a grid of callers from the list it was given. Each cell shows the caller's picture, loaded
 * from its uri string, and the caller's name. A tap writes that caller's position, name, number,
 * image and video into the "user" preferences. It then schedules a broadcast to AlarmReceiver
 * CALL_DELAY ms later, so the code run by that broadcast can read the chosen caller from those
 * preferences.
 */
package miletor.vidname.newstudioapp.DataBase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import miletor.vidname.newstudioapp.AlarmReceiver;
import miletor.vidname.newstudioapp.R;

import java.util.List;

/**
 * Grid cells of the callers (picture and name). A tap stores that caller in the "user"
 * preferences and sets an alarm that rings the call through AlarmReceiver a few seconds later.
 */
public class RowItemAdapter extends BaseAdapter {

    /**
     * Time in milliseconds from the tap to the alarm: 5000 ms means the call rings about five
     * seconds later.
     */
    private static final long CALL_DELAY = 5000;

    private Context context;
    private List<RowItems> items;

    public RowItemAdapter(Context context, List<RowItems> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids carry no stable identity once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one. Only a new cell is inflated, with
        // the parent used for layout params only (attach false).
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.caller_item, parent, false);
        }
        final RowItems item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.user_image)).setImageURI(Uri.parse(item.getImage()));
        ((TextView) convertView.findViewById(R.id.user_name)).setText(item.getName());

        // The listener is set again on every bind, so a recycled cell always acts on its current
        // position and item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                editor.putInt("position", position);
                editor.putString("name", item.getName());
                editor.putString("number", item.getNumber());
                editor.putString("image", item.getImage());
                editor.putString("videopath", item.getVideo());
                // apply() writes to disk in the background, but the new values are visible at once
                // to later reads in this process.
                editor.apply();

                // Request code 0 with the same intent yields the same PendingIntent each time.
                // Because set() replaces any alarm for an equal PendingIntent, a second tap moves
                // the pending call instead of adding another.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // ELAPSED_REALTIME_WAKEUP counts from boot, ignores wall-clock changes and may
                // wake the device. set() is inexact, so the ring can come somewhat later than five
                // seconds.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CALL_DELAY, pendingIntent);
            }
        });
        return convertView;
    }
}
