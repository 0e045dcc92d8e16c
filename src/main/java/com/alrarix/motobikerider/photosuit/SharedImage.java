/*
 * Holds one bitmap in a static field, readable from any screen.
 */
package com.alrarix.motobikerider.photosuit;

import android.graphics.Bitmap;

public class SharedImage {

    public static Bitmap sharedBitmap;
}
