/*
 * RecyclerView adapter that shows each FrameItem's image by loading its URL with Glide into a
 * thumbnail, then hides the row's progress bar once the image is ready. getItemViewType returns 0
 * for every position, so onCreateViewHolder always inflates frame_item and onBindViewHolder always
 * takes the Glide path. The item list is held by reference and exposed publicly, so callers that
 * change it must notify the adapter themselves.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.frame_module.smarttab.TabActivity;

import java.util.ArrayList;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    Activity activity;
    public ArrayList<FrameItem> items;
    /**
     * Overwritten on every bind with the item just bound, so it holds the last row bound, not any
     * particular row.
     */
    FrameItem selectedItem;

    /**
     * Created once from the activity and reused for the frame_item rows.
     */
    private LayoutInflater inflater;

    public FrameAdapter(TabActivity activity, ArrayList<FrameItem> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            View v;
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.online_fram_list_item, parent, false);
            return new FrameViewHolder(v);
        }

        return new FrameViewHolder(inflater.inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        int vt = getItemViewType(position);

        selectedItem = items.get(position);
        if (vt == 0) {
            // The request is tied to the activity through Glide.with, so Glide can stop it when
            // the activity stops.
            DrawableTypeRequest<String> glideRequest = Glide.with(activity).load(selectedItem.getImageUrl());

            glideRequest.listener(new RequestListener<String, GlideDrawable>() {
                                  @Override
                                  public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                      // Returning false leaves failure handling to Glide, and the
                                      // progress bar stays visible when loading fails.
                                      return false;
                                  }

                                  @Override
                                  public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                      // Returning false after hiding the spinner lets Glide still
                                      // place the drawable into the ImageView itself.
                                      holder.progressBar.setVisibility(View.GONE);
                                      return false;
                                  }
                              }
            );
            // into() starts the load and cancels any earlier request attached to the same recycled
            // ImageView.
            glideRequest.into(holder.thumbnail);
        }
    }


    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ProgressBar progressBar;

        public FrameViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up by id in the inflated row; a layout without these ids
            // leaves them null.
            progressBar = itemView.findViewById(R.id.progressssss);
            thumbnail = itemView.findViewById(R.id.singal_item);
        }
    }
}
