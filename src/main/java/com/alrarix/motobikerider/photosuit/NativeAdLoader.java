package com.alrarix.motobikerider.photosuit;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrarix.motobikerider.photosuit.customad.HouseAdsActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Asks the ads SDK for one native ad. A loaded ad replaces HouseAdsActivity.nativeAd (which
 * destroys it) and its headline is shown in the frame.
 */
public class NativeAdLoader {

    public static void load(Activity activity, FrameLayout frame) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_id))
                .forUnifiedNativeAd(ad -> {
                    if (HouseAdsActivity.nativeAd != null) {
                        HouseAdsActivity.nativeAd.destroy();
                    }
                    HouseAdsActivity.nativeAd = ad;
                    TextView headline = new TextView(activity);
                    headline.setText(ad.getHeadline());
                    frame.removeAllViews();
                    frame.addView(headline);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
