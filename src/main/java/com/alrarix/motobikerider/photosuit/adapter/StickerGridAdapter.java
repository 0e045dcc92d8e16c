/*
 * Each cell is an 80dp-high ImageView, built when none is recycled, and filled with the sticker
 * decoded from sticker/ plus its name through SuitActivity.loadBitmapFromAssets. The decode runs
 * on the calling thread at every getView, with no caching here.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.alrarix.motobikerider.photosuit.DensityUtils;
import com.alrarix.motobikerider.photosuit.SuitActivity;

import java.util.ArrayList;

/**
 * Grid of the stickers in assets/sticker, one file name per cell, in the given order.
 */
public class StickerGridAdapter extends ArrayAdapter<String> {

    public StickerGridAdapter(Context context, ArrayList<String> names) {
        super(context, 0, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(getContext(), 80)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // A recycled view is given this position's bitmap, so it never keeps an earlier sticker.
        imageView.setImageBitmap(SuitActivity.loadBitmapFromAssets(getContext(), "sticker/" + getItem(position)));
        return imageView;
    }
}
