/*
 * Runs an editing screen where a frame bitmap is shown in backgroundView, a photo from the gallery
 * goes into galleryImage, and drawable and text stickers are added to a StickerView before the
 * composition is saved. onCreate binds the views, shows the frame from BitmapHolder.sharedBitmap,
 * wires the buttons, attaches touch handling to the photo, runs a first-launch tutorial and loads
 * an interstitial ad. Other screens report back through onActivityResult under request codes 7,
 * 98, 125, 200 and 300. Saving snapshots the StickerView on the UI thread, writes it through
 * FrameSaver in the background, reads it back into SharedImage.sharedBitmap, writes a JPEG copy to
 * external storage and opens the share screen. The static inBackground flag, kept by the lifecycle
 * callbacks, stops the ad from showing while the screen is not in the foreground.
 */
package com.alrarix.motobikerider.photosuit.frame_module.stickerview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrarix.motobikerider.photosuit.AddTextActivity;
import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.SharedImage;
import com.alrarix.motobikerider.photosuit.SuitActivity;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.adapter.StickerGridAdapter;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.FrameSaver;
import com.alrarix.motobikerider.photosuit.frame_module.ImageTouchHandler;
import com.alrarix.motobikerider.photosuit.frame_module.IntentKeys;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.alrarix.motobikerider.photosuit.frame_module.ToastHelper;
import com.alrarix.motobikerider.photosuit.frame_module.smarttab.TabActivity;
import com.alrarix.motobikerider.photosuit.imagepicker.dialog.ImagePickerListener;
import com.alrarix.motobikerider.photosuit.imagepicker.dialog.PickerBuilder;
import com.alrarix.motobikerider.photosuit.saveshare.Saveshare_ImageActivity;
import com.alrarix.motobikerider.photosuit.stikerlib.DrawableSticker;
import com.alrarix.motobikerider.photosuit.stikerlib.StickerView;
import com.alrarix.motobikerider.photosuit.stikerlib.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FrameEditActivity extends AppCompatActivity implements ImagePickerListener {
    ImageView backgroundView, backButton, galleryImage, galleryButton,
            stickerButton, textButton, framesButton, doneButton;
    StickerView stickerView;

    /**
     * onActivityResult compares against this code to add a sticker from the "sticker" asset
     * folder, picked through the SharedState indices.
     */
    public int stickerRequestCode = 200;
    /**
     * Filled by showStickerDialog from the "sticker" asset listing; the grid's click position
     * indexes into it, so it must match the adapter's list order.
     */
    private String[] stickerNames;
    private GridView stickerGrid;
    /**
     * Set in doInBackground to FrameSaver's output and read in onPostExecute to pass its path on
     * to the share screen.
     */
    private File savedFile;
    private Bitmap stickerBitmap;
    private FirebaseAnalytics analytics;
    private InterstitialAd interstitialAd;
    /**
     * Stays true for 2000 ms after a first back press; a second press in that window exits.
     */
    boolean exitPressedOnce = false;


    /**
     * Static, so it is shared by every instance. onPause, onStop and onDestroy set it to true,
     * onCreate and onResume set it to false, and SaveFrameTask checks it before showing the ad.
     */
    public static boolean inBackground;

    /**
     * Every other setup method reads these fields, so this has to run first in onCreate.
     */
    private void initViews() {
        galleryButton = findViewById(R.id.gallry);
        textButton = findViewById(R.id.btntext);
        backButton = findViewById(R.id.img_back);
        framesButton = findViewById(R.id.onlinebtnframes);
        backgroundView = findViewById(R.id.imgbg);

        LinearLayout bacLayout = findViewById(R.id.bakelinearlay);
        galleryImage = findViewById(R.id.imggallery);
        stickerButton = findViewById(R.id.btnsticker);
        stickerView = findViewById(R.id.stickerview);
        doneButton = findViewById(R.id.done_btn);
    }

    private void setupStickerDefaults() {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.thumb_effect_4);
        String path = getResources().getString(R.string.directory) + getIntent().getStringExtra("dvl");
        GPUImage gpuImage = new GPUImage(FrameEditActivity.this);

        // An IOException from either asset listing is only printed, and setup goes on to the touch
        // handler below.
        try {
            listAssets("sticker");
            listAssets("effect");

        } catch (IOException e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;


        ArrayList<DrawableSticker> myStickerList = new ArrayList();
        boolean checkMainStatus = getIntent().getBooleanExtra("main", false);
        // The same ImageTouchHandler instance, with rotation on, handles touches on galleryImage;
        // attaching it a second time after enabling rotation replaces nothing but itself.
        ImageTouchHandler imageTouchHandler = new ImageTouchHandler();
        galleryImage.setOnTouchListener(imageTouchHandler);
        imageTouchHandler.setRotationEnabled(true);
        galleryImage.setOnTouchListener(imageTouchHandler);
    }


    private void setupClickListeners() {
        doneButton.setOnClickListener(view -> {
            // isImageViewEmpty counts any view without a BitmapDrawable holding a bitmap as empty,
            // so a photo must be picked before the save can start.
            if (isImageViewEmpty(galleryImage)) {
                ToastHelper.showToast(this, "Plese select image");
            } else {
                // The view stays locked until onResume unlocks it. The drawing cache has to be
                // enabled here, before the task, so that getDrawingCache in onPreExecute returns
                // a snapshot.
                stickerView.setLocked(true);
                stickerView.setDrawingCacheEnabled(true);
                new SaveFrameTask().execute();


            }
        });

        galleryButton.setOnClickListener(view -> {
            // The picker dialog is shown under the fragment tag "picker". This activity implements
            // ImagePickerListener, and its onImageSelected puts the chosen URI into galleryImage.
            PickerBuilder photoPickerBuilder = new PickerBuilder("com.alrarix.motobikerider.photosuit.frame_module.stickerview.fileprovider");
            photoPickerBuilder.build().show(getSupportFragmentManager(), "picker");
        });

        backButton.setOnClickListener(view -> onBackPressed());
        // Codes 125 and 300 pick branches in onActivityResult: 125 adds a text sticker only on
        // RESULT_OK, while 300 reloads the frame whatever the result code.
        textButton.setOnClickListener(view -> startActivityForResult(new Intent(this, AddTextActivity.class), 125));
        stickerButton.setOnClickListener(view -> showStickerDialog());
        framesButton.setOnClickListener(view -> startActivityForResult(new Intent(this, TabActivity.class), 300));
    }

    private void showTutorial() {
        TapTargetSequence frameSequence = new TapTargetSequence(this);
        // These four targets play in order only after the gallery hint below is clicked or
        // cancelled, so the whole tour runs only on the first launch; the fourth target reuses the
        // "Stickers" texts for the done button.
        TapTarget tapTarget = TapTarget.forView(findViewById(R.id.onlinebtnframes), "Frame", "Try new Frames");
        tapTarget.cancelable(false);
        tapTarget.targetRadius(60);
        tapTarget.outerCircleColor(R.color.original_color);

        TapTarget tapTarget2 = TapTarget.forView(findViewById(R.id.btntext), "Text", "Apply Text on Your Creation ");
        tapTarget2.cancelable(false);
        tapTarget2.targetRadius(60);
        tapTarget2.outerCircleColor(R.color.shade_color);

        TapTarget tapTarget3 = TapTarget.forView(findViewById(R.id.btnsticker), "Stickers", "Apply Stickers on Your Creation");
        tapTarget3.cancelable(false);
        tapTarget3.targetRadius(60);
        tapTarget3.outerCircleColor(R.color.bright_color);

        TapTarget tapTarget4 = TapTarget.forView(findViewById(R.id.done_btn), "Stickers", "Apply Stickers on Your Creation");
        tapTarget4.cancelable(false);
        tapTarget4.targetRadius(60);
        tapTarget4.outerCircleColor(R.color.ocr_color);

        frameSequence.targets(tapTarget, tapTarget2, tapTarget3, tapTarget4);
        frameSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceStep(TapTarget target, boolean b) {
            }

            @Override
            public void onSequenceCanceled(TapTarget target) {
            }

            @Override
            public void onSequenceFinish() {
            }
        });
        // The put of true below stays pending in the editor and does not change what pref
        // returns. A missing key reads as true, so the gallery hint
        // shows on first run; after that, false is applied and the hint never shows again. If the
        // branch is skipped, the editor is never applied and the pending true is dropped.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("recordPref", true);
        if (pref.getBoolean("recordPref", true)) {
            TapTarget tapTarget1 = TapTarget.forView(findViewById(R.id.gallry), "gallery", "choose from your gallery");
            tapTarget1.cancelable(false);
            tapTarget1.targetRadius(60);
            tapTarget1.outerCircleColor(R.color.original_color);
            // Both the click and the cancel of the gallery hint start frameSequence, so neither
            // way out of the hint skips the rest of the tour.
            TapTargetView.showFor(this, tapTarget1, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    frameSequence.start();
                }

                @Override
                public void onTargetCancel(TapTargetView view) {
                    super.onTargetCancel(view);
                    frameSequence.start();
                }
            });
            editor.putBoolean("recordPref", false);
            editor.apply();

        }
    }

    /**
     * If BitmapHolder.sharedBitmap is null, a long toast is shown and backgroundView is left as it
     * was; onActivityResult repeats this logic when the frames screen returns.
     */
    private void loadFrameImage() {
        try {
            if (BitmapHolder.sharedBitmap != null) {
                backgroundView.setImageBitmap(BitmapHolder.sharedBitmap);

            } else {
                Toast.makeText(getApplicationContext(), "Data Not Loded", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Being an inner class, the task holds the activity. onPreExecute and onPostExecute run on the
     * UI thread and doInBackground runs on a worker thread, so the view is touched only in the
     * first step.
     */
    private class SaveFrameTask extends AsyncTask<Void, Void, Void> {

        // ProgressDialog
        private ProgressDialog progressDialog;
        /**
         * An immutable ARGB_8888 copy of the StickerView snapshot, made so it outlives
         * destroyDrawingCache.
         */
        private Bitmap frameBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FrameEditActivity.this);
            progressDialog.setMessage("Saving Image...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The cache is read once on the UI thread and then destroyed, which recycles it, so a
            // copy goes to doInBackground.
            frameBitmap = stickerView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            stickerView.destroyDrawingCache();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Bundle bundle = new Bundle();
            bundle.putString("Frame_save", "Frame Save");
            // The analytics event is logged before the file is written, so it is recorded even
            // when the save fails.
            analytics.logEvent("Frame_Save_event", bundle);
            // The file that FrameSaver writes is decoded back, so SharedImage.sharedBitmap holds
            // the saved pixels rather than the live view.
            savedFile = FrameSaver.save(getApplicationContext(), frameBitmap);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This chained assignment sets both tempBm and the shared static to the same decoded
            // bitmap, which is null if the write or decoding failed; then no second copy is made.
            Bitmap tempBm = SharedImage.sharedBitmap = BitmapFactory.decodeFile(savedFile.getAbsolutePath(), bounds);
            if (tempBm != null) {
                // This second JPEG goes to external storage under the save_image_name_1 prefix.
                // Its own failures are only printed, and the success check in onPostExecute does
                // not look at it.
                saveBitmap(tempBm, getResources().getString(R.string.save_image_name_1));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before either toast, so the UI is released on both success
            // and failure.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nothing could be read back from FrameSaver's file, so the save failed.
            if (SharedImage.sharedBitmap == null) {
                ToastHelper.showToast(FrameEditActivity.this, "Image Not Saved");
                return;
            }
            ToastHelper.showToast(FrameEditActivity.this, "Image Saved Successfully");
            // The share screen gets the path of FrameSaver's file, not the saveBitmap copy,
            // together with the save_name folder string.
            Intent saveIntent = new Intent(getApplicationContext(), Saveshare_ImageActivity.class);
            saveIntent.putExtra(IntentKeys.imagePathKey, savedFile.getAbsolutePath());
            saveIntent.putExtra(IntentKeys.storePathKey, getResources().getString(R.string.save_name));
            startActivity(saveIntent);

            try {
                // The ad is shown only if it has finished loading and inBackground is false. An
                // exception while showing is only printed, and the share screen, already started
                // above, is not affected.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    if (!inBackground) {
                        interstitialAd.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint({"NewApi", "StaticFieldLeak"})
    private void loadPhotoAsync() {
        AsyncTask<Void, Void, Void> loadingTask = new AsyncTask<Void, Void, Void>() {

            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(FrameEditActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @SuppressLint("WrongThread")
            @Override
            protected void onPostExecute(Void aVoid) {

                galleryImage.setImageBitmap(ImageHolder.currentBitmap);
                // The measured width and height of backgroundView are stored in SharedState fields
                // named for positions; a view that has not been laid out yet reports 0 for both.
                SharedState.selectedPosition = backgroundView.getWidth();
                SharedState.previousPosition = backgroundView.getHeight();
                progressDialog.dismiss();
            }
        };
        loadingTask.execute();
    }


    /**
     * Writes to <external storage>/<save_name>/<prefix>_<yyyyMMddHHmmss>.jpg. Two saves in the
     * same second get the same name, and the later one replaces the earlier.
     */
    private void saveBitmap(Bitmap bitmap, String prefix) {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destinationFileDir = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + getResources().getString(R.string.save_name));
            // If the directory cannot be made, opening the stream below throws, and the
            // IOException path returns before the media scan.
            if (!destinationFileDir.exists()) {
                destinationFileDir.mkdirs();
            }

            String fileName = prefix + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            file = new File(destinationFileDir.getAbsolutePath() + "/" + fileName);
        }
        // No external storage to write to
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no alpha channel, so transparent areas of the bitmap are not kept as
            // transparent. Quality 100 is the highest the encoder takes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The media scanner is asked to index the new file once it is written.
        Uri uri = Uri.fromFile(file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * A null drawable, or any drawable that is not a BitmapDrawable such as a color or vector
     * drawable, counts as empty.
     */
    static boolean isImageViewEmpty(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        BitmapDrawable bitmapDrawable = (drawable instanceof BitmapDrawable)
                ? (BitmapDrawable) drawable : null;
        return bitmapDrawable == null || bitmapDrawable.getBitmap() == null;
    }

    /**
     * Returns the entry names directly under the given assets folder, relative to it, so callers
     * prefix the folder again, as in "sticker/" + name.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    @Override
    public void onImageSelected(Uri uri) {
        galleryImage.setImageURI(uri);
    }

    /**
     * The branches are independent. The switch acts only on RESULT_OK; the 300 branch runs for any
     * result code; the 200 branch ignores the result code; and 125 needs RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases 7 and 98 act only on a successful result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // Case 7 reloads the photo from ImageHolder.currentBitmap only when the caller
                    // marked the result with fromAsset set to true.
                    if (data != null && data.getBooleanExtra("fromAsset", false)) {
                        data.getIntExtra("position1", 0);

                        loadPhotoAsync();

                    }
                    break;
                case 98:
                    // backgroundView is cleared unless the "muri" extra is the literal string
                    // "null".
                    if (!data.getStringExtra("muri").equals("null")) {
                        backgroundView.setImageBitmap(null);
                    }
                    break;
            }
        }

        // Because the result code is not checked here, the frame is refreshed from BitmapHolder
        // even when the frames screen is cancelled, as long as bgColorIndex is 0.
        if (requestCode == 300 && SharedState.bgColorIndex == 0) {
            try {
                if (BitmapHolder.sharedBitmap != null) {
                    backgroundView.setImageBitmap(BitmapHolder.sharedBitmap);
                } else {
                    Toast.makeText(getApplicationContext(), "Data Not Loded", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        if (requestCode == stickerRequestCode) {
            try {
                Drawable stickerImage;

                // A sticker is added only when bgColorIndex is 0. Its asset path is "sticker/"
                // plus the recentPaths entry at tabIndex, and backgroundKey is passed as the
                // drawable's source name.
                if (SharedState.bgColorIndex == 0) {
                    stickerImage = Drawable.createFromStream(getAssets().open("sticker/" + SharedState.recentPaths.get(SharedState.tabIndex)), SharedState.backgroundKey);
                    stickerView.addDrawableSticker(new DrawableSticker(stickerImage));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (RESULT_OK == resultCode && requestCode == 125) {
            Log.e("Txxt", "onActivityResult: Fromtext");
            TextSticker textSticker = new TextSticker(this);
            textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background));
            textSticker.setText(data.getStringExtra(ImageHolder.textExtraKey));
            textSticker.setTextColor(data.getIntExtra(ImageHolder.textColorExtraKey, Color.BLACK));

            // The font extra holds an asset path for Typeface.createFromAsset; an empty string
            // keeps TextSticker's default typeface.
            if (!data.getStringExtra(ImageHolder.fontExtraKey).equalsIgnoreCase("")) {
                textSticker.setTypeface(Typeface.createFromAsset(getAssets(), data.getStringExtra(ImageHolder.fontExtraKey)));
            }
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // resizeText is called only after the text, color, typeface and alignment are all set
            // on the sticker.
            textSticker.resizeText();

            stickerView.addTextSticker(textSticker);


        }
    }

    @Override
    public void onBackPressed() {
        if (this.exitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.exitPressedOnce = true;
        ToastHelper.showToast(this, "Please click BACK again to exit");
        // The Handler is created on the UI thread, so the reset runs on the main looper and does
        // not race with onBackPressed.
        new Handler().postDelayed(() -> exitPressedOnce = false, 2000);
    }


    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast", "WrongThread"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.edit_activity);
        // On API 21 and up the window draws its own system bar background, so the status bar takes
        // the topbarrrr color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }

        // Firebase

        analytics = FirebaseAnalytics.getInstance(this);

        // initViews must come first, because loadFrameImage, the listeners, the touch handler and
        // the tutorial all use the fields it sets.
        initViews();
        loadFrameImage();
        setupClickListeners();
        setupStickerDefaults();
        showTutorial();


        // The static flag may still be true from an earlier instance's onDestroy, so it is reset
        // here before the ad is loaded.
        inBackground = false;
        loadInterstitialAd();


        //Debugging Policy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by name through reflection; if the lookup or the call
                // fails, the exception is only printed and onCreate goes on.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Setting the flag before super keeps an unfinished SaveFrameTask from showing the ad once
        // the activity is going away.
        inBackground = true;
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 120 reaches the check below.
        if (requestCode != 120) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks the StickerView that the done button locked before saving; it also runs on the
        // first resume, when the view is not yet locked.
        stickerView.setLocked(false);

        Log.e("Txxt", "onResume: Fromtext");
        inBackground = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    public void loadInterstitialAd() {
        // A new ad object is made on each call, so each onCreate loads its own ad; SaveFrameTask
        // shows it only once isLoaded returns true.
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd, and all its callbacks are empty, so load failures
        // pass with no effect on the rest of the screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }

            @Override
            public void onAdFailedToLoad(int error) {
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
        });

    }

    /**
     * The asset folder is listed again each time the dialog opens, so the grid always shows the
     * stickers currently present.
     */
    public void showStickerDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.sticker_dialog, null);
        stickerGrid = dialogView.findViewById(R.id.stickergrid);
        try {
            stickerNames = this.listAssets("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerGridAdapter adapter = new StickerGridAdapter(getApplicationContext(), new ArrayList<>(Arrays.asList(stickerNames)));
        stickerGrid.setAdapter(adapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        final AlertDialog stickerDialog = dialogBuilder.create();
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.show();

        // The click position i indexes stickerNames, which is the same list the adapter was built
        // from. An empty name leaves the dialog open; a valid one loads the bitmap, adds it as a
        // sticker and closes the dialog.
        stickerGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            ImageHolder.selectedStickerName = stickerNames[i];

            if (ImageHolder.selectedStickerName != null  && ImageHolder.selectedStickerName.length() > 0) {
                stickerBitmap = SuitActivity.loadBitmapFromAssets(getApplicationContext(), "sticker/" + ImageHolder.selectedStickerName);
                stickerView.addDrawableSticker(new DrawableSticker(new BitmapDrawable(this.getResources(), stickerBitmap)));
                stickerDialog.dismiss();
            }
        });
    }
}
