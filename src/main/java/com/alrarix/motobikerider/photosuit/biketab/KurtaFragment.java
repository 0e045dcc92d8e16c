/*
 * Shows the kurta grid: when the view is created the JSON text in ServerUrls.shareUrl is parsed,
 * each entry of its kurta array is turned into a FrameItem, and FrameGridAdapter lays them out
 * three per row and handles taps.
 */
package com.alrarix.motobikerider.photosuit.biketab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.frame_module.FrameItem;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KurtaFragment extends Fragment {

    RecyclerView recyclerView;
    public ArrayList<FrameItem> frames = new ArrayList<>();
    FrameGridAdapter frameAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bike4, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.Frame_Grid);
        loadFrames(ServerUrls.shareUrl);
        return v;

    }
    private void loadFrames(String response) {
        // The fragment keeps the same frames list when its view is rebuilt, so the list is cleared
        // before each load to stop entries being added twice.
        if (frames != null) {
            frames.clear();
        }
        try {
            // Only the kurta array of the parsed JSON text is read; malformed JSON is printed and
            // the method returns before the grid gets an adapter.
            JSONArray array = new JSONObject(response).optJSONArray("kurta");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Both URL and name come from title; the thumbnail loads from the URL and a tap
                // downloads the full image from the name.
                String imageUrl = object.getString("title");
                String imageName = object.getString("title");
                /** add frame object to list of items **/
                FrameItem frame = new FrameItem();
                frame.setImageUrl(imageUrl);
                frame.setName(imageName);
                frames.add(frame);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // getContext() must return a BikeTabActivity. Otherwise the cast throws and the empty catch
            // leaves the grid without an adapter.
            frameAdapter= new FrameGridAdapter((BikeTabActivity) getContext(), frames);
            // Lays the items out in three columns; the RecyclerView places nothing until it has a
            // layout manager.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(frameAdapter);
        } catch (Exception ignored) {
        }
    }
}
