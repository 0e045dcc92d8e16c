/*
 * Fills a three-column RecyclerView with FrameItem entries parsed from the "traditional" array of
 * the JSON string in ServerUrls.shareUrl. onCreateView binds frameGrid first and then calls
 * loadFrames, which rebuilds the frames list and attaches a FrameGridAdapter backed by it.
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

public class TraditionalTabFragment extends Fragment {
    RecyclerView frameGrid;
    FrameGridAdapter adapter;
    public ArrayList<FrameItem> frames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suit, container, false);
        frameGrid = view.findViewById(R.id.Frame_Grid);

        loadFrames(ServerUrls.shareUrl);
        return view;
    }

    private void loadFrames(String result) {

        // Because the frames field persists while the fragment's view is destroyed and recreated,
        // it is cleared here before being refilled.
        if (frames != null) {
            frames.clear();
        }

        try {
            JSONObject rootJson = new JSONObject(result);

            JSONArray jsonArray = rootJson.optJSONArray("traditional");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);

                // Image URL and name are both taken from "title". If that key is missing,
                // getString throws JSONException and the loop stops.
                String bgURL = jsonobject.getString("title");
                String name = jsonobject.getString("title");

                FrameItem frame = new FrameItem();
                frame.setImageUrl(bgURL);
                frame.setName(name);
                frames.add(frame);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Skips adapter setup on a parse error, and items added before the error remain in
            // frames.
            return;
        }

        try {
            // Works only when the host context is a BikeTabActivity. Any exception while wiring
            // the grid is silently caught.
            adapter = new FrameGridAdapter((BikeTabActivity) TraditionalTabFragment.this.getContext(), frames);
            frameGrid.setLayoutManager(new GridLayoutManager(TraditionalTabFragment.this.getActivity(), 3));
            frameGrid.setItemAnimator(new DefaultItemAnimator());
            frameGrid.setAdapter(adapter);
        } catch (Exception e) {

        }
    }
}
