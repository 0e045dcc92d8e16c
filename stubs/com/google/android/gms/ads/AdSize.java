// Stand-in for Google AdMob's AdSize (an ad service, not rebuilt): the stand-in banner is never
// filled, so the size carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    /**
     * The width is ignored, whereas the library derives the banner's height from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
