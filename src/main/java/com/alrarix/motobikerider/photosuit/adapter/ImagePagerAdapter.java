/*
 * Pages through a fixed list of ImageViews, one page each: a view is attached to the pager when
 * its page is created and detached when the page is destroyed.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageView> mImages;

    public ImagePagerAdapter(List<ImageView> images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page object is the ImageView itself, so the check in isViewFromObject(View, Object) is a plain
        // identity comparison.
        ImageView view = mImages.get(position);
        // An ImageView can have only one parent, so a view from the list must not already be
        // attached elsewhere when its page is created.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mImages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
