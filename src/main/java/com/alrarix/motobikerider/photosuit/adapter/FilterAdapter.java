/*
 * Shows a row of filter thumbnails with their names and draws a border around the one whose index
 * equals the stored selection. Tapping a thumbnail stores its index, rebinds every row so only the
 * new item shows the border, and passes the index to the hosting activity, which acts as the click
 * listener.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.filterhelplib.IdName;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    Activity activity;
    ArrayList<IdName> filters;
    OnFilterClickListener clickListener;
    /**
     * Index of the bordered item, held as a string and parsed on every bind; it starts at 0, so
     * the first filter is marked before any tap.
     */
    String selectedPosition="0";

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout border;
        TextView titleView;
        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.border = (RelativeLayout) view.findViewById(R.id.border);
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.mainView);
        }
    }

    public interface OnFilterClickListener {
        void onItemClick(int i);
    }

    /**
     * The activity must implement OnFilterClickListener, or the cast throws ClassCastException
     * when the adapter is built.
     */
    public FilterAdapter(Activity activity, ArrayList<IdName> filters) {
        this.filters = filters;
        this.activity = activity;
        this.clickListener = (OnFilterClickListener) activity;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.new_filter_adt, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder filterViewHolder, final int index) {
        filterViewHolder.thumbnail.setImageResource(this.filters.get(index).getResourceId());
        filterViewHolder.titleView.setText(this.filters.get(index).getName());
        if (index == Integer.parseInt(selectedPosition)) {
            filterViewHolder.border.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the border's space, so a row has the same size
            // whether it is selected or not.
            filterViewHolder.border.setVisibility(View.INVISIBLE);
        }
        // Only the thumbnail reacts to taps; the title and the rest of the row do not.
        filterViewHolder.thumbnail.setOnClickListener(view -> {
            // The selection is stored before notifyDataSetChanged() runs and before the listener is told.
            selectedPosition = String.valueOf(index);
            FilterAdapter.this.notifyDataSetChanged();
            FilterAdapter.this.clickListener.onItemClick(index);
        });
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }
}
