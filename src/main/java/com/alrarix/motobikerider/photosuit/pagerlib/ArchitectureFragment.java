/*
 * Shows one category of backgrounds as a three-column grid filled from a remote JSON array.
 * onCreateView inflates the layout, bindViews finds the RecyclerView, and setupList attaches a
 * BackgroundAdapter over the items list and then calls fetchBackgrounds. fetchBackgrounds queues a
 * Volley request whose response goes to parseItems, which refills items and installs a new
 * adapter. The adapter's callback is read from SuitActivity.currentInstance during setup.
 * Destroying the view drops the RecyclerView reference and requests garbage collection, and low
 * memory also clears Glide's caches.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

public class ArchitectureFragment extends Fragment {
    /**
     * The same list instance is given to every adapter this fragment builds; parseItems clears and
     * refills it in place.
     */
    public ArrayList<BackgroundItem> items = new ArrayList<>();
    /**
     * The JSON array fetched from here needs a "title" string in each element for that element to
     * become an item.
     */
    String url = "https://photosuit.example/application/backgrounds/bgjson/architecture.json";
    public BackgroundAdapter adapter;
    /**
     * Null after onDestroyView, so a response that arrives later reaches parseItems with no view
     * to update.
     */
    private RecyclerView recyclerView;
    BackgroundCallback callback;

    /**
     * Must run before setupList, which dereferences recyclerView.
     */
    private void bindViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

    }

    private void setupList() {
        this.callback = SuitActivity.currentInstance;
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter starts over the empty list, so the grid stays empty until a response is
        // parsed.
        this.adapter = new BackgroundAdapter(getActivity(), this.callback, this.items);
        this.recyclerView.setAdapter(this.adapter);
        fetchBackgrounds();
    }

    /**
     * Static and shared by the destroy and low-memory paths; it only requests finalization and
     * collection, which the runtime may defer.
     */
    public static void releaseMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.recyclerView = null;
        releaseMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide expects clearDiskCache off the main thread and clearMemory on it, which is why the
        // two calls run on different threads.
        try {
            // clearDiskCache() runs on a separate thread while clearMemory() below runs here, with no guaranteed order.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Glide.get(ArchitectureFragment.this.getActivity()).clearDiskCache();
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
        // Both catch blocks fall through, so collection is requested even when clearing the caches
        // failed.
        releaseMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bg_recyclerview, container, false);
        // Lifts every StrictMode thread-policy check on the calling UI thread, and the policy
        // stays in effect after this fragment is gone.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        bindViews(view);
        setupList();
        return view;
    }

    /**
     * Runs when Volley delivers a response. Only each entry's title is kept; for example
     * [{"title":"a"},{"x":1},{"title":"c"}] yields two items, "a" and "c", and an empty array
     * leaves the grid empty.
     */
    public void parseItems(JSONArray response) {
        if (this.items != null) {
            this.items.clear();
        }
        for(int i = 0; i < response.length(); i++) {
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
        // If the view was destroyed, recyclerView is null and the exception is swallowed here, so
        // items is updated but nothing is redrawn.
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
     * Returns true only when an active network exists and reports connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    public void fetchBackgrounds() {
        // When offline no request is queued and nothing retries.
        if(!isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        } else {
            // A request error shows the same message while the page still has its activity.
            // Nothing retries.
            ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(new JsonArrayRequest(this.url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    ArchitectureFragment.this.parseItems(response);
                }
            }, error -> {
                // The error can arrive after the fragment has been detached, when getActivity()
                // returns null, so the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }), this.url);
        }
    }
}
