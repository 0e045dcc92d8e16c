// Stand-in for the GPUImage library's GPUImageGaussianBlurFilter, on the CPU: a box blur, across
// then down, of radius round(4 * blurSize) pixels (0 changes nothing). Colours are weighted by
// their alpha, so transparent pixels do not darken the edges beside them.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    Bitmap apply(Bitmap source) {
        Bitmap result = super.apply(source);
        // Any blurSize under 0.125 rounds to radius 0 and leaves the image unchanged, while the
        // library's blur widens its sample spacing smoothly with blurSize.
        int radius = Math.round(4 * blurSize);
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blur(blur(pixels, w, h, radius, 1, 0), w, h, radius, 0, 1);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with the radius pixels either side of it along (dx, dy). */
    private static int[] blur(int[] in, int w, int h, int radius, int dx, int dy) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int n = 0, a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = x + k * dx, sy = y + k * dy;
                    if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                        continue;
                    }
                    int p = in[sy * w + sx];
                    int alpha = p >>> 24;
                    n++;
                    a += alpha;
                    r += (p >> 16 & 255) * alpha;
                    g += (p >> 8 & 255) * alpha;
                    b += (p & 255) * alpha;
                }
                out[y * w + x] = a == 0 ? 0 : (a / n) << 24 | (r / a) << 16 | (g / a) << 8 | b / a;
            }
        }
        return out;
    }
}
