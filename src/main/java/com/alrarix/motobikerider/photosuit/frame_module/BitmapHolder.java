/*
 * A single public static Bitmap slot shared across the process; it starts null.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap sharedBitmap;
}
