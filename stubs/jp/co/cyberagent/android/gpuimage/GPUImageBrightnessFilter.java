// Stand-in for the GPUImage library's GPUImageBrightnessFilter, on the CPU: adds brightness
// (-1 to 1, 0 changes nothing) to each colour channel, as a fraction of full intensity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    /**
     * Fixed once made; the library's filter also has setBrightness.
     */
    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    ColorMatrix colorMatrix() {
        float b = brightness * 255;
        return new ColorMatrix(new float[]{1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
    }
}
