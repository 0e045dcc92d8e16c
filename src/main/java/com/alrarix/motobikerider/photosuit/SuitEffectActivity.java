/*
 * Screen that shows one chosen picture and lets the user restyle it before saving. A tap on the
 * filter list or a move of one of five seekbars sets a new GPUImage filter and renders it from
 * originalBitmap, so effects never stack: each replaces the last. Six tab buttons choose which
 * single panel is visible. The Next button runs SaveImageTask, which captures the on-screen frame,
 * writes it as a JPEG, publishes it through SharedImage and opens the share screen. onCreate binds
 * views before it loads the image and filters, because every later step uses those fields.
 */
package com.alrarix.motobikerider.photosuit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.adapter.FilterAdapter;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.filterhelplib.IdName;
import com.alrarix.motobikerider.photosuit.frame_module.IntentKeys;
import com.alrarix.motobikerider.photosuit.frame_module.ToastHelper;
import com.alrarix.motobikerider.photosuit.saveshare.Saveshare_ImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.FutureTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class SuitEffectActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, FilterAdapter.OnFilterClickListener, View.OnClickListener {


    LinearLayout vignetteLayout;
    TextView contrastText;

    /**
     * Copy of the frame's drawing cache made by SaveImageTask; this is the bitmap written to disk.
     */
    Bitmap savedBitmap;

    FrameLayout frameLayout;

    /**
     * Unfiltered source chosen in loadImageData; every filter and seekbar renders from it, and
     * nothing here overwrites it. It stays null if the source is neither "Bike" nor "Gallry".
     */
    Bitmap originalBitmap;

    /**
     * Same object as this; passed as the context to FilterAdapter and FilterProvider.
     */
    Activity activity = this;

    FilterAdapter filterAdapter;
    GPUImage gpuImage;


    RecyclerView recyclerView;
    LinearLayout saturationLayout;


    LinearLayoutManager layoutManager;
    ImageView imageView;
    LinearLayout sharpLayout;

    LinearLayout filterLayout;
    SeekBar saturationSeekbar;
    String imagePath;
    SeekBar sharpSeekbar;
    /**
     * Scratch values reused by every onProgressChanged call; they hold only the range of the last
     * seekbar moved.
     */
    float minValue;
    float maxValue;
    float currentValue;

    /**
     * Most recent render shown in imageView; SaveImageTask does not read it.
     */
    Bitmap filteredBitmap;
    TextView brightnessText;
    TextView vignetteText;
    SeekBar vignetteSeekbar;
    TextView saturationText;

    LinearLayout contrastLayout;
    TextView sharpText;

    ImageView filterButton;
    ImageView brightnessButton;
    LinearLayout brightnessLayout;
    ImageView contrastButton;
    ImageView blurButton;
    ImageView saturationButton;
    ImageView hueButton;
    ImageView backButton;
    SeekBar contrastSeekbar;
    SeekBar brightnessSeekbar;

    private ProgressDialog progressDialog;

    ImageView nextButton;
    /**
     * Replaced in loadFilters by the list from FilterProvider, and the adapter is built on that
     * list.
     */
    ArrayList<IdName> filters = new ArrayList<>();


    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * screen.
     */
    boolean backPressed = false;
    /**
     * Paths handed over in the intent extras when ImageHolder.pickMode is 3; only the first is
     * decoded.
     */
    ArrayList<String> galleryPaths = new ArrayList<>();

    @SuppressLint("WrongConstant")
    private void loadImageData() {

        // Mode 3 brings a list of chosen paths; the first is decoded into
        // ImageHolder.galleryBitmap. A decode failure is only logged and leaves galleryBitmap as
        // it was.
        if (ImageHolder.pickMode == 3) {

            galleryPaths = getIntent().getExtras().getStringArrayList(ImageHolder.selectedPathsKey);
            try {

                ImageHolder.galleryBitmap = SuitActivity.decodeBitmapFile(galleryPaths.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Chooses which held bitmap to show; any value other than "Bike" or "Gallry" leaves
        // originalBitmap null and the image empty.
        String source = getIntent().getStringExtra("BikeMain");


        // A non-empty override wins over the intent extra. One of the two must be set, because a
        // null source throws on equals.
        if (!ImageHolder.pickFolder.equals("")) {
            source = ImageHolder.pickFolder;
        }


        if (source.equals("Bike")) {
            originalBitmap = ImageHolder.capturedBitmap;
            imageView.setImageBitmap(originalBitmap);

        } else if (source.equals("Gallry")) {
            originalBitmap = ImageHolder.galleryBitmap;
            imageView.setImageBitmap(originalBitmap);
        }


        // Horizontal, so the filter list scrolls sideways.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        try {

            imagePath = getIntent().getExtras().getString(IntentKeys.imagePathKey);
            BitmapFactory.decodeFile(imagePath);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every render path uses this one instance, so it has to exist before the user can touch a
        // control.
        gpuImage = new GPUImage(this);


        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        frameLayout.getDrawingCache();


    }

    @SuppressLint("WrongViewCast")
    private void bindClickListeners() {


        saturationButton.setOnClickListener(this);
        hueButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // Each tap starts a fresh SaveImageTask, because an AsyncTask instance can run only once.
        nextButton.setOnClickListener(view -> new SaveImageTask().execute());


        // The on-screen back arrow goes through the same double-press check as the system back
        // key.
        backButton.setOnClickListener(view -> {
                    this.onBackPressed();
                }

        );


    }

    /**
     * filters.clear() empties the old list before the field is pointed at the list FilterProvider
     * returns. Any failure is logged and leaves the list without an adapter.
     */
    private void loadFilters() {
        try {
            filters.clear();
            filters = FilterProvider.loadFilters();
            filterAdapter = new FilterAdapter(activity, filters);
            recyclerView.setAdapter(filterAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen with only the filter panel showing, matching the filter tab; any exception
     * here, such as a null layout, is ignored.
     */
    private void hidePanels() {
        try {
            setPanelVisibility(View.VISIBLE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE);

        } catch (Exception e) {

        }
    }


    /**
     * All five seekbars share this activity as their listener; onProgressChanged tells them apart
     * by view id.
     */
    private void bindSeekBars() {

        brightnessSeekbar.setOnSeekBarChangeListener(this);
        contrastSeekbar.setOnSeekBarChangeListener(this);
        vignetteSeekbar.setOnSeekBarChangeListener(this);
        saturationSeekbar.setOnSeekBarChangeListener(this);
        sharpSeekbar.setOnSeekBarChangeListener(this);

    }


    /**
     * Has to run first in onCreate, because every other setup step and handler reads these fields.
     * Each cast must match the layout's view type, or it throws ClassCastException.
     */
    @SuppressLint("WrongConstant")
    private void findViews() {

        filterButton = (ImageView) findViewById(R.id.filternew);
        brightnessButton = (ImageView) findViewById(R.id.brightnessnew);
        contrastButton = (ImageView) findViewById(R.id.contastnew);
        blurButton = (ImageView) findViewById(R.id.blurselect);
        saturationButton = (ImageView) findViewById(R.id.saturationnew);
        hueButton = (ImageView) findViewById(R.id.huenew);
        nextButton = (ImageView) findViewById(R.id.next);
        backButton = (ImageView) findViewById(R.id.imageViewBack);


        LinearLayout imagelay = (LinearLayout) findViewById(R.id.img_llay);
        frameLayout = (FrameLayout) findViewById(R.id.frame_ff);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFilter);

        imageView = (ImageView) findViewById(R.id.imageView);


        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        brightnessLayout = (LinearLayout) findViewById(R.id.brightnessLayout);
        contrastLayout = (LinearLayout) findViewById(R.id.contrastLayout);
        vignetteLayout = (LinearLayout) findViewById(R.id.vignetteLayout);
        saturationLayout = (LinearLayout) findViewById(R.id.saturationLayout);
        sharpLayout = (LinearLayout) findViewById(R.id.sharpLayout);


        brightnessText = (TextView) findViewById(R.id.txtBrightness);
        contrastText = (TextView) findViewById(R.id.txtContrast);
        vignetteText = (TextView) findViewById(R.id.txtVignette);
        saturationText = (TextView) findViewById(R.id.txtSaturation);
        sharpText = (TextView) findViewById(R.id.txtSharp);


        brightnessSeekbar = (SeekBar) findViewById(R.id.brightnessSeekbar);
        contrastSeekbar = (SeekBar) findViewById(R.id.contrastSeekbar);
        vignetteSeekbar = (SeekBar) findViewById(R.id.vignetteSeekbar);
        saturationSeekbar = (SeekBar) findViewById(R.id.saturationSeekbar);
        sharpSeekbar = (SeekBar) findViewById(R.id.sharpSeekbar);


    }


    // this method is used to show/hide seekbar panels
    public void setPanelVisibility(int filterVisibility,
                                   int brightnessVisibility,
                                   int contrastVisibility,
                                   int vignetteVisibility,
                                   int saturationVisibility,
                                   int sharpVisibility) {
        // Each argument is a View visibility constant; every caller here passes VISIBLE for
        // exactly one panel and GONE for the rest.
        filterLayout.setVisibility(filterVisibility);
        brightnessLayout.setVisibility(brightnessVisibility);
        contrastLayout.setVisibility(contrastVisibility);
        vignetteLayout.setVisibility(vignetteVisibility);
        saturationLayout.setVisibility(saturationVisibility);
        sharpLayout.setVisibility(sharpVisibility);
    }


    // recycler view item click to apply filter
    @Override
    public void onItemClick(int position) {
        try {
            // The chosen preset replaces whatever seekbar filter was set and renders from
            // originalBitmap, so earlier adjustments disappear from the view. Failures are logged
            // and leave the shown image as it was.
            gpuImage.setFilter(FilterProvider.getFilter(position, activity));
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            imageView.setImageBitmap(filteredBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: the default handling finishes the activity.
        if (backPressed) {
            super.onBackPressed();
            return;
        }

        backPressed = true;
        ToastHelper.showToast(this, "Please click BACK again to exit");

        // Handler() binds to this thread's looper, here the main one, so the reset runs on the UI
        // thread after 2000 ms and needs no locking.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressed = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {


        // Each case marks only the tapped button as pressed, resets the other five images, and
        // opens the matching panel.
        switch (view.getId()) {

            case R.id.filternew:
                filterButton.setImageResource(R.drawable.effect_press);
                brightnessButton.setImageResource(R.drawable.opacity_unpress);
                contrastButton.setImageResource(R.drawable.contrast_unpress);
                blurButton.setImageResource(R.drawable.blur_unpress);
                saturationButton.setImageResource(R.drawable.saturation_unpress);
                hueButton.setImageResource(R.drawable.hue_unpress);


                setPanelVisibility(View.VISIBLE,

                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE);

                break;

            case R.id.brightnessnew:
                filterButton.setImageResource(R.drawable.effect_unpress);
                brightnessButton.setImageResource(R.drawable.opacity_press);
                contrastButton.setImageResource(R.drawable.contrast_unpress);
                blurButton.setImageResource(R.drawable.blur_unpress);
                saturationButton.setImageResource(R.drawable.saturation_unpress);
                hueButton.setImageResource(R.drawable.hue_unpress);

                setPanelVisibility(View.GONE,
                        View.VISIBLE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE);

                break;
            case R.id.contastnew:

                filterButton.setImageResource(R.drawable.effect_unpress);
                brightnessButton.setImageResource(R.drawable.opacity_unpress);
                contrastButton.setImageResource(R.drawable.contrast_press);
                blurButton.setImageResource(R.drawable.blur_unpress);
                saturationButton.setImageResource(R.drawable.saturation_unpress);
                hueButton.setImageResource(R.drawable.hue_unpress);
                setPanelVisibility(View.GONE,
                        View.GONE,
                        View.VISIBLE,
                        View.GONE,
                        View.GONE,
                        View.GONE);
                break;
            // blurselect opens vignetteLayout, whose seekbar drives a Gaussian blur in
            // onProgressChanged.
            case R.id.blurselect:
                filterButton.setImageResource(R.drawable.effect_unpress);
                brightnessButton.setImageResource(R.drawable.opacity_unpress);
                contrastButton.setImageResource(R.drawable.contrast_unpress);
                blurButton.setImageResource(R.drawable.blur_press);
                saturationButton.setImageResource(R.drawable.saturation_unpress);
                hueButton.setImageResource(R.drawable.hue_unpress);

                setPanelVisibility(View.GONE,
                        View.GONE,
                        View.GONE,
                        View.VISIBLE,
                        View.GONE,
                        View.GONE);
                break;

            case R.id.saturationnew:
                filterButton.setImageResource(R.drawable.effect_unpress);
                brightnessButton.setImageResource(R.drawable.opacity_unpress);
                contrastButton.setImageResource(R.drawable.contrast_unpress);
                blurButton.setImageResource(R.drawable.blur_unpress);
                saturationButton.setImageResource(R.drawable.saturation_press);
                hueButton.setImageResource(R.drawable.hue_unpress);

                setPanelVisibility(View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.VISIBLE,
                        View.GONE);
                break;
            // huenew opens sharpLayout, whose seekbar drives the hue filter.
            case R.id.huenew:

                filterButton.setImageResource(R.drawable.effect_unpress);
                brightnessButton.setImageResource(R.drawable.opacity_unpress);
                contrastButton.setImageResource(R.drawable.contrast_unpress);
                blurButton.setImageResource(R.drawable.blur_unpress);
                saturationButton.setImageResource(R.drawable.saturation_unpress);
                hueButton.setImageResource(R.drawable.hue_press);


                setPanelVisibility(View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.GONE,
                        View.VISIBLE);
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_suit_effect);
        // The status bar colour can be set only on API 21 and up; translucent status has to be
        // cleared and bar backgrounds enabled for setStatusBarColor to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }

        // Order matters: views first, then listeners and panel state, then the image and GPUImage,
        // and last the filter list, whose taps render from that image.
        findViews();
        bindSeekBars();
        bindClickListeners();
        hidePanels();
        loadImageData();
        loadFilters();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Saves the rendered frameLayout rather than filteredBitmap, so whatever the frame draws is
     * what reaches the file. It then opens the share screen, or tells of a failed save.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

                // The folder is created if it is missing. A failure there surfaces when
                // FileOutputStream throws, and the task then reports null.
                String path = Environment.getExternalStorageDirectory().toString();
                OutputStream fOut = null;

                File dir = new File(path + "/" + getResources().getString(R.string.save_name));
                dir.mkdirs();
                // The name uses a random number from 0 to 9999, for example Image-4821.jpg; if an
                // older file has the same name, it is deleted and replaced.
                String imageName = "Image-" + new Random().nextInt(10000) + ".jpg";
                File file = new File(dir, imageName);

                if (file.exists()) file.delete();
                String savedPath = null;
                try {
                    fOut = new FileOutputStream(file);


                    // The frame is drawn on the UI thread; this thread waits for the copy, and a
                    // failure there ends up in the catch below.
                    FutureTask<Bitmap> capture = new FutureTask<>(() -> {
                        // The drawing cache has to be enabled and built before getDrawingCache
                        // returns the frame's pixels.
                        frameLayout.setDrawingCacheEnabled(true);
                        frameLayout.refreshDrawableState();
                        frameLayout.buildDrawingCache();
                        savedBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.RGB_565);


                        // Copies the cache, because disabling the cache below destroys its bitmap.
                        savedBitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());

                        frameLayout.setDrawingCacheEnabled(false);
                        return savedBitmap;
                    });
                    runOnUiThread(capture);
                    savedBitmap = capture.get();
                    // Quality 100 is the highest JPEG setting; a false return is turned into an
                    // exception, so savedPath stays null.
                    if (!savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                        throw new IOException("JPEG not written to " + file);
                    }


                    // The captured bitmap is handed on through the static field only after the
                    // write succeeded.
                    SharedImage.sharedBitmap = savedBitmap;
                    fOut.flush();
                    fOut.close();
                    // Set only after the write and close succeed; onPostExecute treats null as a
                    // failure.
                    savedPath = file.getPath();

                    // the media scanner is only told about a file that was written
                    try {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        sendBroadcast(intent);
                    } catch (Exception e) {

                    }

                } catch (Exception e) {
                    // Any failure in the capture, write or close lands here and leaves savedPath
                    // null; the stream is closed so the file handle is not left open.
                    e.printStackTrace();
                    try {
                        if (fOut != null) fOut.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }


                // Runs after success and failure alike; its errors are ignored.
                try {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + dir)));
                } catch (Exception e) {

                }
            // The saved file's path, or null when the save failed.
            return savedPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // save.
            progressDialog = new ProgressDialog(SuitEffectActivity.this);
            progressDialog.setMessage("Saving Image...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String savedPath) {
            super.onPostExecute(savedPath);
            // Dismissed first, so the dialog closes on both outcomes.
            progressDialog.dismiss();
            if (savedPath == null) {
                Toast.makeText(SuitEffectActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(SuitEffectActivity.this, "Saved SeccussFully", Toast.LENGTH_SHORT).show();
            // No extras are passed; the saved result is left in SharedImage.sharedBitmap and on
            // disk.
            Intent intent = new Intent(SuitEffectActivity.this, Saveshare_ImageActivity.class);
            startActivity(intent);
        }
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike, since fromUser is not checked. Each
        // case maps progress linearly with min + progress * (max - min) / 100, so progress 100
        // lands on maxValue. It then sets a new filter and renders a full bitmap from
        // originalBitmap on the UI thread, so only the effect of the last seekbar moved is shown.
        switch (seekBar.getId()) {
            case R.id.brightnessSeekbar:
                minValue = -0.5f;
                maxValue = 0.5f;

                // For example, progress 75 gives -0.5 + 75 * 1.0 / 100 = 0.25, and progress 50
                // gives 0, which leaves brightness unchanged.
                currentValue = minValue + (progress * (maxValue - minValue) / 100.0f);
                gpuImage.setFilter(new GPUImageBrightnessFilter(currentValue));
                filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                imageView.setImageBitmap(filteredBitmap);
                // The label shows the raw progress, not the mapped filter value.
                brightnessText.setText(String.valueOf(progress));

                break;

            case R.id.contrastSeekbar:
                minValue = 0.4f;
                maxValue = 2.0f;

                // For example, progress 50 gives 0.4 + 50 * 1.6 / 100 = 1.2; unchanged contrast,
                // 1.0, would need progress 37.5, which falls between steps.
                currentValue = minValue + (progress * (maxValue - minValue) / 100.0f);
                gpuImage.setFilter(new GPUImageContrastFilter(currentValue));
                filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                imageView.setImageBitmap(filteredBitmap);
                contrastText.setText(String.valueOf(progress));

                break;
            // The vignette-named seekbar drives a Gaussian blur; progress 30 gives a blur size of
            // 0.3.
            case R.id.vignetteSeekbar:
                minValue = 0.0f;
                maxValue = 1.0f;


                currentValue = minValue + (progress * (maxValue - minValue) / 100.0f);
                gpuImage.setFilter(new GPUImageGaussianBlurFilter(currentValue));
                filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                imageView.setImageBitmap(filteredBitmap);
                vignetteText.setText(String.valueOf(progress));


                break;
            case R.id.saturationSeekbar:
                minValue = 0.0f;
                maxValue = 2.0f;

                // For example, progress 50 gives 1.0, the unchanged saturation, and progress 0
                // gives greyscale.
                currentValue = minValue + (progress * (maxValue - minValue) / 100.0f);
                gpuImage.setFilter(new GPUImageSaturationFilter(currentValue));
                filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                imageView.setImageBitmap(filteredBitmap);
                saturationText.setText(String.valueOf(progress));


                break;
            // The sharp-named seekbar drives a hue rotation in degrees; progress 25 gives 25 * 360
            // / 100 = 90.
            case R.id.sharpSeekbar:
                minValue = 0.0f;
                maxValue = 360.0f;

                currentValue = minValue + (progress * (maxValue - minValue) / 100.0f);
                gpuImage.setFilter(new GPUImageHueFilter(currentValue));
                filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                imageView.setImageBitmap(filteredBitmap);
                sharpText.setText(String.valueOf(progress));


                break;


        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
