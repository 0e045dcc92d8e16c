/*
 * Static helpers that turn dp into pixels with the display density, and decode, scale and merge
 * bitmaps. None of them keeps state. Each scaling helper returns a new bitmap from
 * createScaledBitmap, except scaleToMaxSize when the bitmap is already small enough.
 * combineBitmaps reads both bitmaps into int arrays and keeps the first one's colours under the
 * product of the two alphas.
 */
package com.alrarix.motobikerider.photosuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Density conversion and bitmap sizing helpers.
 */
public class DensityUtils {

    /**
     * 120dp at density 3 gives 360px; 42dp at density 2 gives 84px.
     */
    public static int dpToPx(Context context, int dp) {
        // Math.round rather than a cast, so 1dp at density 1.5 gives 2px, not 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes the resource and scales it to exactly width x height.
     */
    public static Bitmap decodeScaledResource(Context context, int resId, int width, int height) {
        return Bitmap.createScaledBitmap(decodeResource(context, resId), width, height, true);
    }

    /**
     * Scales up or down to the largest size that fits inside width x height, keeping the aspect
     * ratio. For example, 900x1200 in 1080x1560 becomes 1080x1440.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio is the one that makes a side reach its bound: 900x1200 into 1080x1560
        // gives 1.2 and 1.3, so 1.2 is used for both sides.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Shrinks the bitmap so that its longer side is at most maxSize; a smaller one is returned
     * unchanged.
     */
    public static Bitmap scaleToMaxSize(Bitmap bitmap, Context context, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        // For 4000x3000 with maxSize 2000, the ratio is 0.5 and the result is 2000x1500.
        float ratio = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Returns the original's pixels with their alpha multiplied by the edited bitmap's alpha, so
     * the erased areas stay erased at the original's full quality. Both must be the same size.
     */
    public static Bitmap combineBitmaps(Bitmap original, Bitmap edited) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        int[] mask = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        edited.getPixels(mask, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Alphas multiply as fractions of 255: 255 and 128 give 128, and 200 and 0 give 0. The
            // unsigned shift keeps an alpha above 127 positive, where a signed shift would make it
            // negative.
            int alpha = (pixels[i] >>> 24) * (mask[i] >>> 24) / 255;
            // Only the alpha byte is replaced, so the colour bytes are always the original's,
            // whatever colour the edited bitmap holds.
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
