// Stand-in for the GPUImage library's GPUImageHueFilter, on the CPU: turns every colour's hue by
// hue degrees (red towards green for positive angles) round the grey axis, keeping luminance.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageHueFilter extends GPUImageFilter {
    private final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    @Override
    ColorMatrix colorMatrix() {
        double angle = Math.toRadians(hue);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        // Luminance weights of red, green and blue; the rotation is the W3C filter hueRotate matrix.
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // The library turns hue in YIQ colour space instead, so its colours can differ slightly
        // from these.
        return new ColorMatrix(new float[]{
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0});
    }
}
