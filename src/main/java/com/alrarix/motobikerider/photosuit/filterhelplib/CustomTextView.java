/*
 * A TextView whose three constructors each finish by replacing the typeface with the Roboto Light
 * asset font. The font comes from FontCache, so repeated views share one Typeface object.
 */
package com.alrarix.motobikerider.photosuit.filterhelplib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {


    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Runs after the super constructor, so it overrides any typeface applied from XML attributes
     * or styles. A null result from the cache is passed straight to setTypeface.
     */
    private void applyFont(Context context) {
        Typeface normal = FontCache.loadTypeface("fonts/RobotoLight.ttf", context);
        setTypeface(normal);
    }
}
