package com.alrarix.motobikerider.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.k_2;
import com.android.volley.toolbox.r;

import d.a.a.n;
import d.a.a.o;

public class ImageLoaderManager {
    private Context context;
    private o requestQueue;

    private ImageLoaderManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
        new k_2(this.requestQueue, new k_2.e_2() {
            // Holds at most 20 bitmaps, because each entry counts as one by default.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public void a(String url, Bitmap bitmap) {
                this.cache.put(url, bitmap);
            }

            @Override
            public Bitmap a(String url) {
                return this.cache.get(url);
            }
        });
    }

    /**
     * Every call builds a new manager, and none is kept between calls.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        ImageLoaderManager imageLoaderManager;
        synchronized (ImageLoaderManager.class) {
            synchronized (ImageLoaderManager.class) {
                imageLoaderManager = new ImageLoaderManager(context);
            }
        }
        return imageLoaderManager;
    }

    public o getRequestQueue() {
        if (this.requestQueue == null) {
            // Created on first use. Only the application context is passed on, not the caller's
            // context.
            this.requestQueue = r.a(this.context.getApplicationContext());
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(n<T> req, String tag) {
        // The tag is applied before the request is queued.
        req.b(tag);
        getRequestQueue().a(req);
    }
}
