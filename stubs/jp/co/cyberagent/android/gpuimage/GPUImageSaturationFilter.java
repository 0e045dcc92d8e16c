// Stand-in for the GPUImage library's GPUImageSaturationFilter, on the CPU: 0 gives grey,
// 1 changes nothing, above 1 strengthens the colours.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    /**
     * Fixed once made; the library's filter also has setSaturation.
     */
    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }
}
