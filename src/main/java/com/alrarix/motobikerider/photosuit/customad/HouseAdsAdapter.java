/*
 * Binds house-ad entries to grid cells and handles taps on them. Each BackgroundItem carries its
 * image URL in title, its ad id in fileName and its target link in label. onBindViewHolder loads
 * the image with Glide. On a tap it posts a click record through Volley and then opens the link in
 * whatever app handles it.
 */
package com.alrarix.motobikerider.photosuit.customad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.pagerlib.BackgroundItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HouseAdsAdapter extends RecyclerView.Adapter<HouseAdsAdapter.HouseAdsViewHolder> {
    public Context context;
    ArrayList<BackgroundItem> items = new ArrayList<>();

    public HouseAdsAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HouseAdsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ads_itms, parent, false);
        return new HouseAdsViewHolder(view);
    }

    public class HouseAdsViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        ProgressBar progressBar;


        public HouseAdsViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            adImage = itemView.findViewById(R.id.ads_singal_item);
        }
    }

    @Override
    public void onBindViewHolder(HouseAdsViewHolder holder, final int position) {

        BackgroundItem item = items.get(position);
        // The progress bar is hidden at once rather than tied to the progress of Glide's load.
        holder.progressBar.setVisibility(View.GONE);
        Glide.with(context).load(items.get(position).getTitle()).into(holder.adImage);

        // The click record is sent before the link is opened, so it goes out even if opening the
        // link then fails.
        holder.itemView.setOnClickListener(v -> {

            String clickLink = items.get(position).getLabel();
            addClick(items.get(position).getFileName(), "1");
            // Parsing the link or starting the view intent can throw, for example when no app
            // handles the link; such failures are silently ignored.
            try {
                Uri uri = Uri.parse(clickLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed because the adapter may hold a non-activity context, such as
                // the application context HouseAdsActivity passes in.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {

            }


        });
    }

    private void addClick(String ids, String type) {
        // Creates a new Volley request queue for each click and sends a form-encoded POST; both
        // the response and any error are ignored.
        Volley.newRequestQueue(context).add(new StringRequest(Request.Method.POST, "https://houseads.example/add-click", response -> {

        }, error -> {

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the ad id and the given type together with this app's package name and a
                // fixed ad_type value.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("ads_id", ids);
                params.put("type", type);
                params.put("app_package_name", context.getPackageName());
                params.put("ad_type", "3");
                return params;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        if (items != null)
            return items.size();
        else
            return 0;
    }
}
