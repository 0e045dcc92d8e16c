/*
 * Keeps one Volley RequestQueue for the whole process, built lazily on the application context and
 * reached through the synchronized getInstance(Context). Callers tag their requests through
 * addToRequestQueue, and the shared queue runs them.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private Context context;
    private RequestQueue requestQueue;

    private ImageLoaderManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
        // The LruCache counts entries, not bytes, since its size method is not overridden, so it
        // holds up to 20 bitmaps keyed by URL.
        new ImageLoader(this.requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                this.cache.put(url, bitmap);
            }

            @Override
            public Bitmap getBitmap(String url) {
                return this.cache.get(url);
            }
        });
    }

    /**
     * The first call builds the one manager, on the application context; every later call returns it.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the queue on first use; the constructor's call is the one that normally creates it.
     */
    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.context.getApplicationContext());
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets a caller cancel every request added with it through
        // RequestQueue.cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
