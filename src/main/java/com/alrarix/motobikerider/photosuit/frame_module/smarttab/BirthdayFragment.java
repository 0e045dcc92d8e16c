/*
 * Shows one tab of frame thumbnails and, on a tap, downloads that frame's full image and ends the
 * host activity with it. onCreateView hands the catalogue JSON text in ServerUrls.adsUrl to
 * loadFrames, which builds frameList from the array under catalogueKey and wires a three-column
 * grid and its click listener. A tap stores the choice in SharedState and runs
 * BirthdayDownloadTask: onPreExecute shows progressDialog, doInBackground fetches and decodes the
 * bitmap off the main thread, and onPostExecute puts it in BitmapHolder, closes the dialog and
 * finishes the activity.
 */
package com.alrarix.motobikerider.photosuit.frame_module.smarttab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.RecyclerItemClickListener;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.FrameAdapter;
import com.alrarix.motobikerider.photosuit.frame_module.FrameItem;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayFragment extends Fragment {
    FrameAdapter adapter;
    /**
     * Rebuilt from scratch on each view creation; grid positions index straight into it, and an
     * item's name carries its full-size image URL while its image URL is the thumbnail.
     */
    public ArrayList<FrameItem> frameList=new ArrayList<>();
    RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private String selectedImageUrl;
    /**
     * The frames catalogue's key for this tab; the other tabs built on this one set their own.
     */
    String catalogueKey = "birthday";

    private class BirthdayDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BirthdayFragment.this.getContext());
            progressDialog.setTitle("Frame Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            try {
                // Any IOException while opening, connecting or reading, an HTTP error status
                // included, yields null rather than a bitmap.
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                // The stream closes before the finally disconnects; decodeStream gives null for
                // bytes that are no decodable image, so null stands for either failure.
                try (InputStream inputStream = httpURLConnection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
        }

        private void dismissProgressDialog() {
            // Hide de progress bar
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Set before the host check, so it is written even when no activity is left, and a
            // failed download writes null.
            BitmapHolder.sharedBitmap = bitmap;
            // Dialog close, result and finish happen only while the fragment still has a host (a
            // turned screen makes a new one) that is not already finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Dismiss progress dialog
                dismissProgressDialog();
                // A failed download is no pick, so it is not reported as RESULT_OK.
                getActivity().setResult(bitmap != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                getActivity().finish();


            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.fragment_bike, viewGroup, false);
        recyclerView = inflate.findViewById(R.id.Frame_Grid);
        loadFrames(ServerUrls.adsUrl);

        return inflate;
    }


    private void loadFrames(String catalogue) {

        // Clearing first stops a rebuilt view, e.g. after the pager recreates this page, from
        // listing every frame twice.
        if (frameList != null) {
            frameList.clear();
        }
        try {
            // Expects a JSON object whose catalogueKey member is an array of objects, each with
            // thumbnail and image_url strings.
            JSONArray frameArray = new JSONObject(catalogue).optJSONArray(catalogueKey);
            for (int i = 0; i < frameArray.length(); i++) {
                JSONObject frameJson = frameArray.getJSONObject(i);
                String thumbnailUrl = frameJson.getString("thumbnail");
                String fullImageUrl = frameJson.getString("image_url");
                FrameItem frameItem = new FrameItem();
                frameItem.setImageUrl(thumbnailUrl);
                frameItem.setName(fullImageUrl);
               frameList.add(frameItem);
            }
        } catch (JSONException e) {
            // A malformed catalogue or entry ends the load here: entries read before it stay in
            // frameList, but no adapter or listener is attached, so the grid shows nothing.
            e.printStackTrace();
            return;
        }


        try {
            // The cast needs a TabActivity host; any exception in this block is swallowed and can
            // leave the grid without adapter or tap handling.
            adapter = new FrameAdapter((TabActivity) getContext(), frameList);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemLongClick(View view, int i) {
                }

                @Override
                public void onItemClick(View view, int i) {
                    // 0 marks a frame pick; TabActivity's back press sets 1 instead.
                    SharedState.bgColorIndex = 0;
                    SharedState.savedImagePath =frameList.get(i).getLocalPath();

                    // getName returns the full-size URL, not a label.
                    selectedImageUrl = frameList.get(i).getName();

                    new BirthdayDownloadTask().execute(selectedImageUrl);

                }
            }));


        } catch (Exception e) {
        }

    }
}
