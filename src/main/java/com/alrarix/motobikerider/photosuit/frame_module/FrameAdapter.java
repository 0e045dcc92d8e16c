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

/**
 * Shows one thumbnail per FrameItem. items is shared by reference, so callers that change it must
 * notify the adapter.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    Activity activity;
    public ArrayList<FrameItem> items;
    FrameItem selectedItem;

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

        // selectedItem is overwritten on every bind, so it holds the last bound item, not a user
        // choice.
        selectedItem = items.get(position);
        if (vt == 0) {
            d.b.a.f_2 glideRequest = d.b.a.j_2.a(activity).a(selectedItem.getImageUrl());

            // The callback that receives an Exception leaves the progress bar showing; the other
            // one hides it.
            glideRequest.a_13(new d.b.a.t.d_2<String, d.b.a.q.k.f.b_2>() {
                                  @Override
                                  public boolean a(Exception e, String model, d.b.a.t.h.j_2<d.b.a.q.k.f.b_2> target, boolean isFirstResource) {
                                      return false;
                                  }

                                  @Override
                                  public boolean a(d.b.a.q.k.f.b_2 resource, String model, d.b.a.t.h.j_2<d.b.a.q.k.f.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                      holder.progressBar.setVisibility(View.GONE);
                                      return false;
                                  }
                              }
            );
            glideRequest.a(holder.thumbnail);
        }
    }


    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ProgressBar progressBar;

        /**
         * Both layouts must contain progressssss and singal_item, or these fields stay null.
         */
        public FrameViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressssss);
            thumbnail = itemView.findViewById(R.id.singal_item);
        }
    }
}
