/*
 * Fetches the in-house ad list as raw text and keeps it in a static field shared by every
 * instance, so other screens can read it through getAdResponse once the request completes. It is
 * null before the first response and is reset to null when a request fails.
 */
package com.alrarix.motobikerider.photosuit.ad;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.alrarix.motobikerider.photosuit.adapter.ImageLoaderManager;
import com.alrarix.motobikerider.photosuit.frame_module.AdUrls;

public class AdConfigStore {

    Context context;
    static String adResponse;


    public AdConfigStore(Context context) {
        this.context = context;
    }


    public static String getAdResponse() {
        return adResponse;
    }

    /**
     * Returns at once. The static value changes later, in Volley's response callback, so a read
     * made right after this call may still see the earlier value or null.
     */
    public void loadAds() {
        RequestQueue queue = ImageLoaderManager.getInstance(context).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AdUrls.inHouseAdsUrl,
                response -> {
                    setAdResponse(response);
                },
                error -> adResponse = null);

        queue.add(stringRequest);
    }

    public void setAdResponse(String adResponse) {
        AdConfigStore.adResponse = adResponse;
    }

}
