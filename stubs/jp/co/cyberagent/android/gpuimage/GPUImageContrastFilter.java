// Stand-in for the GPUImage library's GPUImageContrastFilter, on the CPU: scales each colour
// channel's distance from mid-grey by contrast (1 changes nothing).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    /**
     * Fixed once made; the library's filter also has setContrast.
     */
    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    ColorMatrix colorMatrix() {
        float c = contrast;
        float t = 127.5f * (1 - c);
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }
}
