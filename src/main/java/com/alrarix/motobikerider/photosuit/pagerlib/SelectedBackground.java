/*
 * A single static slot; each new pick replaces the previous bitmap.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

import android.graphics.Bitmap;

/**
 * The background last picked in a background grid.
 */
public class SelectedBackground {
    public static Bitmap bitmap;
}
