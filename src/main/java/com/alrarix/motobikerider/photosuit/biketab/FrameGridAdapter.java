/*
 * Shows suit images in a grid, each loaded from its item's URL with Glide, with a spinner that
 * hides once the image arrives. Tapping an item records its local path in SharedState, sets
 * bgColorIndex to 0, and downloads the image named by the item on a background thread behind a
 * progress dialog. When the download ends the bitmap goes into BitmapHolder.sharedBitmap, and
 * unless the activity is already finishing it finishes with RESULT_OK or RESULT_CANCELED. The
 * caller reads the picked image from that static field.
 */
package com.alrarix.motobikerider.photosuit.biketab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.FrameItem;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FrameGridAdapter extends RecyclerView.Adapter<FrameGridAdapter.FrameViewHolder> {

    Activity activity;
    public ArrayList<FrameItem> frames;
    private LayoutInflater inflater;
    /**
     * Set to the item bound most recently; click handlers look up their item by position instead.
     */
    FrameItem selectedFrame;
    /**
     * Created anew in each download's onPreExecute, so only the newest dialog is held for
     * dismissal.
     */
    private ProgressDialog progressDialog;
    private String selectedUrl;


    public class FrameViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView frameImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressssss);
            frameImage = (ImageView) itemView.findViewById(R.id.singal_item);
        }
    }

    /**
     * Only a BikeTabActivity is accepted; it is also the activity a finished download closes.
     */
    public FrameGridAdapter(BikeTabActivity activity, ArrayList<FrameItem> framesData) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.frames = framesData;
    }

    /**
     * Does nothing when no dialog has been made or it is already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        if (this.frames != null) {
            return this.frames.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // All items share one view type.
        return 0;
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        this.selectedFrame = this.frames.get(position);
        if (viewType == 0) {
            // Glide ties the load to the activity's lifecycle, so the request stops when the
            // activity is destroyed.
            DrawableTypeRequest<String> load = Glide.with(this.activity).load(selectedFrame.getImageUrl());

            load.listener(new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean flag) {
                    // Returning false lets Glide handle the failure itself; the spinner stays
                    // visible, since only a ready image hides it.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String url, Target<GlideDrawable> target, boolean firstFlag, boolean secondFlag) {
                    holder.progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide put the image into frameImage as usual.
                    return false;
                }
            });
            load.into(holder.frameImage);
            holder.itemView.setOnClickListener(v -> {
                SharedState.bgColorIndex = 0;
                // The position captured at bind time picks the item; its name, not its image URL,
                // is the address that is downloaded.
                SharedState.savedImagePath = frames.get(position).getLocalPath();
                selectedUrl = frames.get(position).getName();
                new ImageDownloadTask().execute(selectedUrl);
            });
        }
    }


    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameViewHolder holder;
        // getItemViewType returns 0 for every position, so frame_item is the layout inflated here.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.frame_item, parent, false);
            holder = new FrameViewHolder(view);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_fram_list_item, parent, false);
        return new FrameViewHolder(view);
    }

    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];
            Bitmap bm = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                // The stream closes before the finally block disconnects; an IOException, or data
                // BitmapFactory can't decode, yields a null bitmap.
                try (InputStream input = connection.getInputStream()) {
                    bm = BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                bm = null;
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The result, null included, is stored even if the activity is already finishing, and
            // it replaces any earlier bitmap.
            BitmapHolder.sharedBitmap = result;
            if (activity.isFinishing()) {
                return;
            }
            dismissProgress();
            // A failed download is no pick, so it is not reported as RESULT_OK.
            activity.setResult(result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Suit Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }
}
