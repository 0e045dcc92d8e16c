// Stand-in for Firebase Analytics (an analytics service, not rebuilt): events go to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // No check is made here, whereas the library rejects reserved or overlong event names.
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
