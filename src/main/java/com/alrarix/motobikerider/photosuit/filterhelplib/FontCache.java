/*
 * Keeps one Typeface per asset path in a static map, so each font file is read from assets once
 * per process.
 */
package com.alrarix.motobikerider.photosuit.filterhelplib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {


    private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * Returns the cached Typeface, or loads and stores it. A load failure returns null and stores
     * nothing, so the next call for that path tries the asset again.
     */
    public static Typeface loadTypeface(String fontPath, Context context) {
        Typeface tf = typefaces.get(fontPath);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontPath);
                typefaces.put(fontPath, tf);
            } catch (Exception ex) {
                return null;
            }
        }
        return tf;
    }
}
