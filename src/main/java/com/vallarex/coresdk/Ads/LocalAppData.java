/*
 * RecyclerView adapter that lists apps by name and icon and opens an app's Play Store page when
 * its row is tapped. Rows are inflated from store_app_localitem and bound by position from the
 * list given to the constructor.
 */
package com.vallarex.coresdk.Ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.coresdk.R;

import java.util.ArrayList;

public class LocalAppData extends RecyclerView.Adapter<LocalAppData.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list;
     * changes to it appear only after the adapter is notified.
     */
    ArrayList<modelSetter> apps = new ArrayList<>();
    private Context context;


    public LocalAppData(Context context, ArrayList<modelSetter> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public LocalAppData.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_app_localitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    @Override
    public void onBindViewHolder(LocalAppData.ViewHolder holder, final int position) {


        holder.nameText.setText(apps.get(position).getAppName());
        // Selecting the TextView lets it scroll long names if the layout uses marquee ellipsizing.
        holder.nameText.setSelected(true);
        // Glide loads getAppIcon into the row's icon and replaces any earlier request for that
        // recycled view.
        Glide.with(context).load(apps.get(position).getAppIcon()).into(holder.iconImage);
        // The tap opens the details URL with an ACTION_VIEW intent started from the constructor's
        // context.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = apps.get(position).getAppPackage();
                // getAppPackage is used as the store id parameter; a null value yields the text
                // "null" in the URL.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

    }

    /**
     * Looks up the name, icon and row container once per inflated row so binding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView nameText;

        private ImageView iconImage;


        RelativeLayout card;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtname);
            iconImage = itemView.findViewById(R.id.imglogo);
            card = itemView.findViewById(R.id.lin1);
        }
    }


}
