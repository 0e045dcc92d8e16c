/*
 * A single static slot that the eraser writes and that holds the bitmap until overwritten.
 */
package com.alrarix.motobikerider.photosuit.eraser;

import android.graphics.Bitmap;

/**
 * The eraser screen's result, read by the suit editor on RESULT_OK.
 */
public class ResultHolder {
    public static Bitmap erasedBitmap;
}
