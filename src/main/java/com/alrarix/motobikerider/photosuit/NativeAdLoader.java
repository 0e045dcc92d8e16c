/*
 * Builds a loader with the native ad unit id from resources and asks for one ad. When it loads,
 * the caller's listener is told first, and then the frame shows the ad's headline as plain text.
 * The frame is changed only in that callback.
 */
package com.alrarix.motobikerider.photosuit;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Asks the ads SDK for one native ad. A loaded ad goes to onLoaded, whose owner destroys it, and
 * its headline is shown in the frame.
 */
public class NativeAdLoader {

    public static void load(Activity activity, FrameLayout frame, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_id))
                .forUnifiedNativeAd(ad -> {
                    onLoaded.onUnifiedNativeAdLoaded(ad);
                    TextView headline = new TextView(activity);
                    headline.setText(ad.getHeadline());
                    // Cleared first, so repeated loads do not stack headlines.
                    frame.removeAllViews();
                    frame.addView(headline);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
