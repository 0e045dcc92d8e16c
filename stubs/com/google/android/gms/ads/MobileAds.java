// Stand-in for Google AdMob's MobileAds (an ad service, not rebuilt): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener is answered at once, on the caller's thread, with an empty status, unlike
        // the library's later callback.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
