/*
 * Adapts an array of font file names to grid cells. It inflates layoutId only when no view is
 * recycled, and refills the cell's txtdemo on every call. The typeface comes from FontCache by the
 * same prefix-plus-name path that is stored in the tag.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.filterhelplib.FontCache;

/**
 * Grid of fonts: each cell's txtdemo shows the font's name in that font and is tagged with the
 * font's asset path (prefix + file name), which the text screen reads on a tap.
 */
public class FontAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final int layoutId;
    private final String prefix;

    public FontAdapter(Activity activity, int layoutId, String[] names, String prefix) {
        super(activity, layoutId, names);
        this.activity = activity;
        this.layoutId = layoutId;
        this.prefix = prefix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        String name = getItem(position);
        TextView demoText = (TextView) view.findViewById(R.id.txtdemo);
        // The pattern strips only the last extension: "My.Font.ttf" shows as "My.Font", and a name
        // with no dot is kept whole.
        demoText.setText(name.replaceFirst("\\.[^.]*$", ""));
        demoText.setTypeface(FontCache.loadTypeface(prefix + name, activity));
        demoText.setTag(prefix + name);
        return view;
    }
}
