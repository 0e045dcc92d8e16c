// Stand-in for the GPUImage library's GPUImageFilter, computed on the CPU: the base filter
// changes nothing. A colour filter gives its ColorMatrix, drawn with a Paint onto a new bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {
    public GPUImageFilter() {
    }

    /**
     * This hook exists only in the stub; the library draws each filter with OpenGL shaders
     * instead.
     */
    ColorMatrix colorMatrix() {
        return new ColorMatrix();
    }

    Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix()));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
