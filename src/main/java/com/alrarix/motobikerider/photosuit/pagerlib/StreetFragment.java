/*
 * Shows the street category of backgrounds as a three-column grid. When its view is created, the
 * fragment attaches a BackgroundAdapter over the items list, using SuitActivity.currentInstance as
 * the callback, and calls fetchBackgrounds. That queues a Volley request for a JSON array, and the
 * response is passed to parseItems, which refills items from each entry's title and installs a new
 * adapter. On view destruction the RecyclerView reference is dropped, and on low memory Glide's
 * caches are cleared; both paths request garbage collection.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.SuitActivity;
import com.alrarix.motobikerider.photosuit.adapter.BackgroundAdapter;
import com.alrarix.motobikerider.photosuit.adapter.ImageLoaderManager;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class StreetFragment extends Fragment {
    /**
     * Every adapter built here gets this same list, which parseItems clears and refills in place.
     */
    public ArrayList<BackgroundItem> items = new ArrayList<>();
    /**
     * Elements of the array fetched from here need a "title" string to appear.
     */
    String url = "https://photosuit.example/application/backgrounds/bgjson/stree.json";
    public BackgroundAdapter adapter;
    private RecyclerView recyclerView;
    BackgroundCallback callback;

    /**
     * Static helper that only requests finalization and collection; the runtime may ignore or
     * defer the request.
     */
    public static void releaseMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recyclerView is null for any response that arrives late.
        this.recyclerView = null;
        releaseMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide wants clearDiskCache on a background thread and clearMemory on the main thread,
        // hence the separate thread.
        try {
            // clearDiskCache() runs on its own thread while clearMemory() below runs on this one, so no order between the
            // two is guaranteed.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Glide.get(StreetFragment.this.getActivity()).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get(getActivity()).clearMemory();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both catches fall through, so this runs even after a failed clear.
        releaseMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bg_recyclerview, container, false);
        // Disables all StrictMode thread-policy checks on the UI thread for the rest of that
        // thread's life, not only inside this fragment.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Read at view creation time, so a later activity instance is only picked up when the view
        // is created again.
        this.callback = SuitActivity.currentInstance;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.adapter = new BackgroundAdapter(getActivity(),  this.callback, this.items);
        this.recyclerView.setAdapter(this.adapter);
        // Runs after the adapter is attached, so the grid stays empty until the response arrives.
        fetchBackgrounds();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called from the Volley response listener. Only titles are copied; for example four entries
     * with one missing its title give a three-item grid, and an empty array clears the grid.
     */
    public void parseItems(JSONArray response) {
        if (this.items != null) {
            this.items.clear();
        }
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject item = response.getJSONObject(i);
                BackgroundItem s = new BackgroundItem();
                s.setTitle(item.getString("title"));
                this.items.add(s);
            } catch (JSONException e) {
                // An entry that is not an object or lacks "title" is skipped; the rest are still
                // listed.
                e.printStackTrace();
                continue;
            }
        }
        // Replaces the adapter and layout manager set in onCreateView; a destroyed view leaves
        // recyclerView null, and the empty catch hides that failure.
        try {
            this.adapter = new BackgroundAdapter(getActivity(), this.callback, this.items);
            this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            this.adapter.notifyItemChanged(0, this.items);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when there is no active network or when it is not connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    public void fetchBackgrounds() {
        // Offline, only a toast is shown and no request is queued.
        if (!isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        } else {
            // A request error shows the same message while the page still has its activity.
            // Nothing retries.
            ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(new JsonArrayRequest(this.url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    StreetFragment.this.parseItems(response);
                }
            }, error -> {
                // getActivity() is null after detachment, so an error arriving then shows no
                // toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }), this.url);
        }
    }
}
