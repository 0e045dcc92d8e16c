/*
 * Adapts image file paths to grid cells 120dp high. Each cell is an ImageView, reused when the
 * grid hands one back, and Universal Image Loader loads the file into it. One constructor takes
 * the paths; the other copies them from PhotoCreationActivity.savedFiles once, when the adapter is
 * built.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.alrarix.motobikerider.photosuit.DensityUtils;
import com.alrarix.motobikerider.photosuit.PhotoCreationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved creations, one image file path per cell, shown through Universal Image Loader
 * (initialised by the creations screen).
 */
public class ImageGridAdapter extends ArrayAdapter<String> {

    public ImageGridAdapter(Activity activity, ArrayList<String> paths) {
        // Resource id 0 is passed because getView builds its own views and never inflates.
        super(activity, 0, paths);
    }

    /**
     * Holds PhotoCreationActivity.savedFiles, so its count and order are that array's.
     */
    public ImageGridAdapter(Context context) {
        super(context, 0, new ArrayList<String>());
        // Read only here, so files saved later appear only in a newly built adapter.
        for (File file : PhotoCreationActivity.savedFiles) {
            add(file.getAbsolutePath());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(getContext(), 120)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
        return imageView;
    }
}
