/*
 * Pairs the effect strip's thumbnails and labels with a GPUImage filter for each position.
 * loadFilters builds the list the strip shows, and getFilter builds a filter for a tapped
 * position, so the two must stay in the same order.
 */
package com.alrarix.motobikerider.photosuit;

import android.app.Activity;

import com.alrarix.motobikerider.photosuit.filterhelplib.IdName;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * The effect strip's six presets. The list's positions are getFilter's; position 0 leaves the
 * picture as it is.
 */
public class FilterProvider {

    public static ArrayList<IdName> loadFilters() {
        ArrayList<IdName> filters = new ArrayList<>();
        filters.add(new IdName(R.drawable.thumb_effect_1, "Original"));
        filters.add(new IdName(R.drawable.thumb_effect_2, "Bright"));
        filters.add(new IdName(R.drawable.thumb_effect_3, "Contrast"));
        filters.add(new IdName(R.drawable.thumb_effect_4, "Vivid"));
        filters.add(new IdName(R.drawable.thumb_effect_5, "Mono"));
        filters.add(new IdName(R.drawable.thumb_effect_6, "Hue"));
        return filters;
    }

    /**
     * Each call creates a new filter instance. Any position outside 1 to 5, 0 included, gets a
     * plain GPUImageFilter that leaves the picture as it is.
     */
    public static GPUImageFilter getFilter(int position, Activity activity) {
        switch (position) {
            case 1:
                // A brightness of 0.2 lifts every channel a little; the contrast of 1.5 spreads
                // tones away from the middle.
                return new GPUImageBrightnessFilter(0.2f);
            case 2:
                return new GPUImageContrastFilter(1.5f);
            case 3:
                return new GPUImageSaturationFilter(1.8f);
            case 4:
                // Saturation 0 removes all colour, which is how the Mono preset is made from the
                // same filter type that Vivid boosts with 1.8.
                return new GPUImageSaturationFilter(0f);
            case 5:
                // Rotates hues by 90 degrees.
                return new GPUImageHueFilter(90f);
            default:
                return new GPUImageFilter();
        }
    }
}
