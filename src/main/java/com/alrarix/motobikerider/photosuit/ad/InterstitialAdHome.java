/*
 * A full-screen activity that shows one in-house ad taken from the text cached by AdConfigStore.
 * onCreate starts AdLoadTask. Its onPreExecute copies the cached text and shows a progress dialog.
 * doInBackground keeps the ads whose app is not installed and that have an image, then picks one
 * at random into the activity's fields. onPostExecute reports a load event and loads the image
 * with Glide, or finishes the activity when nothing was picked. Tapping the image reports a click
 * and opens the ad's link.
 */
package com.alrarix.motobikerider.photosuit.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.adapter.ImageLoaderManager;
import com.alrarix.motobikerider.photosuit.frame_module.AdUrls;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import com.bumptech.glide.request.target.Target;

public class InterstitialAdHome extends Activity {
    /**
     * Written by the task when an ad is picked and read by the image click listener; it stays null
     * when no ad was picked.
     */
    String adUrl = null;
    ImageView adImage, closeButton, privacyButton;

    /**
     * Id of the picked ad, sent with both load and click events; it is 0 until an ad is picked.
     */
    int adId;



    /**
     * Sends an ad event with no retry and no result handling; errors only build a message that is
     * then discarded. The type is "1" on a click and "2" after loading, and ad_type is always "1".
     * Each call queues through the app's shared request queue.
     */
    private void reportAdEvent(final int id, final String type) {
        RequestQueue queue = ImageLoaderManager.getInstance(getApplicationContext()).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AdUrls.addClickUrl,
                response -> {},
                error -> new StringBuilder().append("Error While getting Interstitial Response: ")
                        .append(error.toString())) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ads_id", String.valueOf(id));
                params.put("type", type);
                // The app's own package name, so the event is tied to the app that showed the ad.
                params.put("app_package_name", getPackageName());
                params.put("ad_type", "1");


                return params;
            }
        };

        queue.add(stringRequest);
    }

    /**
     * Returns true when the package manager knows the package, and false on NameNotFoundException.
     * The task uses it to skip ads for apps already on the device.
     */
    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getApplicationContext().getPackageManager();
        try {

            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_interstitial);

        closeButton = (ImageView) findViewById(R.id.close);
        adImage = (ImageView) findViewById(R.id.image);
        privacyButton = (ImageView) findViewById(R.id.privacy);
        DisplayMetrics metrics = new DisplayMetrics();
        InterstitialAdHome.this.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // execute calls onPreExecute synchronously on this thread, so the progress dialog appears
        // during onCreate. The other callbacks run later, after the listeners below are attached.
        try {
            AdLoadTask adLoadTask = new AdLoadTask();
            adLoadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeButton.setOnClickListener(v -> InterstitialAdHome.this.finish());
        // The click is reported before the link opens. The activity then finishes, so the ad is
        // not shown again on return. If starting the viewer throws, the error is printed and the
        // ad stays on screen.
        adImage.setOnClickListener(v -> {

            reportAdEvent(adId, "1");
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                startActivity(browserIntent);
                InterstitialAdHome.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Opens the fixed policy page in a viewer and leaves this activity open underneath.
        privacyButton.setOnClickListener(view -> {
            Uri webpage = Uri.parse("https://apps.example/application/privacy_policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        });
    }

    /**
     * The progress dialog is shown in onPreExecute and dismissed in onPostExecute, or in onCancelled
     * when the task is cancelled.
     */
    class AdLoadTask extends AsyncTask<String, String, Void> {
        /**
         * Built when the task is constructed in onCreate, so it is bound to this activity's
         * window.
         */
        private ProgressDialog progressDialog = new ProgressDialog(InterstitialAdHome.this);
        /**
         * A snapshot taken in onPreExecute on the main thread. A response that arrives after the
         * task starts is not used.
         */
        String response = null;
        /**
         * Non-null only after an ad is picked; onPostExecute branches on this value.
         */
        String imageUrl = null;

        @Override
        public Void doInBackground(String... arg0) {
            // With no cached text, the task cancels itself and closes the activity. Cancelling
            // routes completion to onCancelled, which dismisses the dialog, instead of
            // onPostExecute.
            if (this.response != null) {
                try {
                    JSONObject responseJson = new JSONObject(this.response);

                    JSONArray jsonarray = responseJson.optJSONArray("data");
                    List<Integer> mIds = new ArrayList<>();
                    List<String> mImages = new ArrayList<>();
                    List<String> mUrls = new ArrayList<>();
                    // Example: three entries, one for an installed app and one whose ad_image is
                    // "null". Only the third becomes a candidate, so the random index below is
                    // always 0.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String packageName = jsonobject.optString("package_name");

                        if (!isPackageInstalled(packageName)) {
                            String images = jsonobject.optString("ad_image");
                            // On Android, optString turns a missing key into an empty string and a
                            // JSON null into the text "null", so both cases are rejected here.
                            if (images != null && !images.isEmpty() && !images.equals("null")) {

                                // The three lists grow in step, so one index selects a matching
                                // id, image and url.
                                mIds.add(jsonobject.optInt("id"));
                                mImages.add(images);
                                mUrls.add(jsonobject.optString("url"));
                            }
                        }
                    }
                    if (mImages.size() > 0) {
                        // getting a random ad from list
                        int index = new Random().nextInt(mImages.size());
                        adId = mIds.get(index);
                        imageUrl = mImages.get(index);
                        adUrl = mUrls.get(index);
                    }
                } catch (Exception e) {
                    // After a parse error none of the fields below have been set, so onPostExecute
                    // closes the activity.
                    e.printStackTrace();
                }
            } else {
                cancel(true);
                InterstitialAdHome.this.finish();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            this.progressDialog.dismiss();

            if (imageUrl != null) {
                // Sent only when an ad was picked, so adId is that ad's id.
                reportAdEvent(adId, "2");
                try {

                    // A looping placeholder made of three frames, each shown for 60 ms, displayed
                    // while the image downloads.
                    AnimationDrawable frameAnimation =
                            new AnimationDrawable();
                    frameAnimation.addFrame(getResources().getDrawable(R.drawable.annione)
                            , 60);
                    frameAnimation.addFrame(getResources().getDrawable(R.drawable.annitwo)
                            , 60);
                    frameAnimation.addFrame(getResources().getDrawable(R.drawable.annithree)
                            , 60);

                    frameAnimation.start();
                    frameAnimation.setOneShot(false);

                    DrawableTypeRequest<String> drawableRequestBuilder = Glide.with(InterstitialAdHome.this
                            .getApplicationContext())
                            .load(imageUrl);
                    drawableRequestBuilder.placeholder(frameAnimation);
                    drawableRequestBuilder.centerCrop();
                    // When the download fails, the first placeholder frame is shown as a still
                    // image.
                    drawableRequestBuilder.error(R.drawable.annione);


                    // On both success and failure, the view is stretched to fill its parent with
                    // FIT_XY. Returning false lets Glide still put the loaded or error drawable
                    // into the view.
                    drawableRequestBuilder.listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            InterstitialAdHome.this.adImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            InterstitialAdHome.this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            InterstitialAdHome.this.adImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            InterstitialAdHome.this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            e.printStackTrace();
                            return false;
                        }
                    });
                    drawableRequestBuilder.into(InterstitialAdHome.this.adImage);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No ad was picked, so the activity closes instead of showing an empty screen.
                InterstitialAdHome.this.finish();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            this.progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            response = AdConfigStore.getAdResponse();
            this.progressDialog.setMessage(getResources().getString(R.string.loadingads));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            this.progressDialog.setOnCancelListener(dialog -> cancel(true));
        }
    }


}
