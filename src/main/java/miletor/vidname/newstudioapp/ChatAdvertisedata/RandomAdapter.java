/*
 * Feeds a RecyclerView with promoted apps. Each row shows the app's name and icon from a
 * modelSetter entry. Tapping a row opens that app's Google Play details page. Rows are inflated
 * from local_add_store, and their child views are looked up once per holder and reused on each
 * bind.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.coresdk.Ads.modelSetter;

import miletor.vidname.newstudioapp.R;

import java.util.ArrayList;

public class RandomAdapter extends RecyclerView.Adapter<RandomAdapter.ViewHolderStatus> {
    private Context context;
    /**
     * The two-argument constructor replaces this list; the no-argument constructor keeps it empty
     * and leaves context null, so getItemCount returns 0.
     */
    ArrayList<modelSetter> appModelApps = new ArrayList<>();


    @Override
    public void onBindViewHolder(@NonNull ViewHolderStatus holder, final int position) {
        holder.nameText.setText(appModelApps.get(position).getAppName());
        // Selecting the TextView lets a name set to marquee ellipsizing scroll instead of staying
        // cut off.
        holder.nameText.setSelected(true);
        // Glide loads the icon in the background and places it in the row's ImageView when it is
        // ready.
        Glide.with(context)
                .load(appModelApps.get(position).getAppIcon())
                .into(holder.iconImage);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the position captured when this row was bound.
                String packageName = appModelApps.get(position).getAppPackage();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

    }

    public RandomAdapter(Context context, ArrayList<modelSetter> appModelApps) {
        this.context = context;
        this.appModelApps = appModelApps;

    }

    public RandomAdapter() {

    }

    @NonNull
    @Override
    public ViewHolderStatus onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.local_add_store, parent, false);

        return new ViewHolderStatus(view);
    }

    @Override
    public int getItemCount() {

        return appModelApps.size();
    }

    public class ViewHolderStatus extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView nameText;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        public ViewHolderStatus(View itemView) {
            super(itemView);

            // The views are looked up once per holder, so binding a recycled row does not search
            // the layout again.
            nameText = itemView.findViewById(R.id.txtname);
            iconImage = itemView.findViewById(R.id.imglogo);
            linearLayout = itemView.findViewById(R.id.lin1);
            relativeLayout = itemView.findViewById(R.id.relate);

        }
    }
}
