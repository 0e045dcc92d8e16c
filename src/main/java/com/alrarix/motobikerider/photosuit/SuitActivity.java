/*
 * Runs the photo editor where the first picked image can be dragged, pinched and rotated through
 * an image matrix, with a suit image, background, stickers and text stickers layered over it in a
 * FrameLayout. Other screens pass results back through static holders (ImageHolder, BitmapHolder,
 * ResultHolder, SelectedBackground, ServerUrls), which onActivityResult and onSelectionChanged
 * read after the request codes come back. onCreate binds views before wiring listeners and loading
 * the image, because both of those steps dereference the bound views. Saving draws the frame into
 * ImageHolder.capturedBitmap and opens SuitEffectActivity, which reads that bitmap.
 */
package com.alrarix.motobikerider.photosuit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.cloudist.acplibrary.ACProgressFlower;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.adapter.ImageLoaderManager;
import com.alrarix.motobikerider.photosuit.adapter.StickerGridAdapter;
import com.alrarix.motobikerider.photosuit.biketab.BikeTabActivity;
import com.alrarix.motobikerider.photosuit.eraser.ResultHolder;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.alrarix.motobikerider.photosuit.pagerlib.BackgroundCallback;
import com.alrarix.motobikerider.photosuit.pagerlib.CategoriesFragment;
import com.alrarix.motobikerider.photosuit.pagerlib.SelectedBackground;
import com.alrarix.motobikerider.photosuit.stikerlib.DrawableSticker;
import com.alrarix.motobikerider.photosuit.stikerlib.StickerView;
import com.alrarix.motobikerider.photosuit.stikerlib.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class SuitActivity extends AppCompatActivity implements BackgroundCallback {

    ImageView backButton, saveButton, galleryImage, textStickerButton, eraserButton;
    private StickerView stickerView;
    /**
     * imageMatrix is the live transform of the photo. savedMatrix is the snapshot taken when a
     * gesture starts. Each MOVE rebuilds from the snapshot, so deltas are measured from the
     * gesture start and do not pile up.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Non-null only during a two-finger gesture; rotation in MOVE is applied only while it is set.
     */
    float[] pointerCoords = null;
    float startRotation = 0.0f;
    PointF lastTouchPoint = new PointF();
    PointF midPoint = new PointF();
    // 6 = dragging, 7 = two-finger zoom and rotate, 5 = idle
    int touchMode = 6;
    FrameLayout frameLayout;

    Boolean isactive = false;
    private GridView stickerGrid;
    private String[] stickerFiles;
    private Bitmap stickerBitmap;
    SeekBar sb;
    private FirebaseAnalytics analytics;
    private ImageView backgroundView;
    private ImageView bikeSuitView;
    private FirebaseRemoteConfig remoteConfig;
    private ProgressDialog progressDialog;
    private CategoriesFragment backgroundPanel;
    private CategoriesFragment.ReadyListener backgroundPanelListener;
    ImageView suitButton;
    /**
     * Set in onCreate to the latest instance and never cleared here.
     */
    public static SuitActivity currentInstance;
    Context appContext;
    LinearLayout mainLayout;
    ImageView backgroundButton;
    private float startScale = 1.0f;
    private float currentRotation = 0.0f;
    ArrayList<String> selectedImagePaths = new ArrayList();
    ImageView stickerButton;

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    //    wire up the editor's buttons, the photo's touch gestures and the suit size seekbar
    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {

        backButton.setOnClickListener(view -> onBackPressed());

        saveButton.setOnClickListener(view -> {
            // Stickers are locked before capture; onResume unlocks them when the user comes back
            // from the effect screen.
            stickerView.setLocked(true);
            new SaveImageTask().execute();
        });
        eraserButton.setOnClickListener(view -> {
            // The eraser result comes back under request code 1212, where galleryImage is replaced
            // with ResultHolder.erasedBitmap.
            ImageHolder.eraserMode = 0;
            startActivityForResult(new Intent(SuitActivity.this, EraserActivity.class), 1212);
        });

        galleryImage.setOnTouchListener((view, event) -> {
            // MATRIX scale type is needed for setImageMatrix to take effect, so the first touch
            // drops any layout fitting of the photo.
            galleryImage.setScaleType(ImageView.ScaleType.MATRIX);
            // A new detector is built for each event. Because GestureListener returns true from
            // onDown, a DOWN event returns true and the view keeps receiving the rest of the
            // gesture.
            GestureDetector detector = new GestureDetector(SuitActivity.this, new GestureListener());
            ImageView view2 = (ImageView) view;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // The snapshot and anchor make each drag translation relative to where the
                    // finger first went down.
                    savedMatrix.set(imageMatrix);
                    lastTouchPoint.set(event.getX(), event.getY());
                    touchMode = 6;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // startScale holds a squared distance. The MOVE branch takes the square root
                    // of the ratio of two squared distances, so the zoom follows the finger
                    // spread: moving from 100 px to 200 px apart gives sqrt(40000 / 10000) = 2.
                    this.startScale = squaredDistance(event);
                    savedMatrix.set(imageMatrix);
                    computeMidPoint(midPoint, event);
                    touchMode = 7;
                    // The coordinates are stored as x0, x1, y0, y1, but later code only checks
                    // them for null.
                    pointerCoords = new float[4];
                    pointerCoords[0] = event.getX(0);
                    pointerCoords[1] = event.getX(1);
                    pointerCoords[2] = event.getY(0);
                    pointerCoords[3] = event.getY(1);
                    // The starting angle of the line between the two fingers; MOVE rotates by the
                    // change from this angle.
                    this.startRotation = getRotationDegrees(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Mode 5 makes MOVE do nothing until the next DOWN. After one of two fingers
                    // lifts, the remaining finger does not drag.
                    touchMode = 5;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 5;
                    pointerCoords = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 6) {
                        imageMatrix.set(savedMatrix);
                        // Example: DOWN at (100, 100), then MOVE to (130, 90), translates the
                        // snapshot by (30, -10).
                        imageMatrix.postTranslate(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                    } else if (touchMode == 7 && event.getPointerCount() == 2) {
                        float newDistance = squaredDistance(event);
                        imageMatrix.set(savedMatrix);
                        // A squared distance of 10 is about 3.2 px between fingers. Closer than
                        // that, scaling is skipped and only the rotation is applied to the
                        // snapshot.
                        if (newDistance > 10.0f) {
                            float scale2 = (float) Math.sqrt(newDistance / this.startScale);
                            imageMatrix.postScale(scale2, scale2, midPoint.x, midPoint.y);
                        }
                        if (pointerCoords != null) {
                            this.currentRotation = getRotationDegrees(event);
                            // Rotation pivots on the view centre while scaling pivots on the
                            // finger midpoint. Example: a start angle of 10° and a current angle
                            // of 40° rotate the snapshot by 30°.
                            imageMatrix.postRotate(this.currentRotation - this.startRotation, view2.getMeasuredWidth() / 2, view2.getMeasuredHeight() / 2);
                        }
                    }
                    break;
                default:
                    break;
            }
            // The matrix is reapplied on every event, including idle ones, where it stays
            // unchanged.
            view2.setImageMatrix(imageMatrix);
            return detector.onTouchEvent(event);
        });

        textStickerButton.setOnClickListener(view -> startActivityForResult(new Intent(SuitActivity.this, AddTextActivity.class), 125));
        stickerButton.setOnClickListener(view -> showStickerDialog());
        suitButton.setOnClickListener(view -> {
            sb.setVisibility(View.VISIBLE);
            try {
                // shareUrl is filled by fetchBikeList from loadInitialImage. Until that request
                // succeeds the suit picker stays closed, and remote config is refetched when
                // online. The seekbar is made visible on every tap either way.
                if (ServerUrls.shareUrl != null && !ServerUrls.shareUrl.isEmpty()) {
                    startActivityForResult(new Intent(SuitActivity.this, BikeTabActivity.class), 300);

                } else {
                    Toast.makeText(getApplicationContext(), "Please Try Some time Later", Toast.LENGTH_LONG).show();
                    if (isNetworkAvailable(getApplicationContext())) {
                        fetchRemoteConfig();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please Try Some time Later", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        });
        backgroundButton.setOnClickListener(view -> showBackgroundPanel());
        // Progress 0 to 320 maps to a suit scale of 1.0 to 1.32 below; for example, 160 gives 160
        // / 1000 + 1 = 1.16.
        sb.setMax(320);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float scale = (((float) progress) / 1000.0f) + 1.0f;
                bikeSuitView.setScaleX(scale);
                bikeSuitView.setScaleY(scale);
            }
        });
    }

    private void dismissProgressDialog() {
        // The null check covers the case where no save has created a dialog yet, such as onDestroy
        // before any save.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                task.getResult().booleanValue();
            }
        });
    }

    /**
     * Returns the angle of the vector from pointer 1 to pointer 0, from -180° to 180°. Pointer 0
     * at (100, 200) and pointer 1 at (100, 100) give atan2(100, 0) = 90°.
     */
    private float getRotationDegrees(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * Returns null when the asset cannot be opened; decodeStream can also return null for data it
     * cannot decode. The stream is closed by try-with-resources.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String name) {
        AssetManager mngr = context.getAssets();
        Bitmap img = null;
        try (InputStream in = mngr.open(name)) {
            img = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            return null;
        }
        return img;
    }
    //     set mid point of zoom in zoom out
    private void computeMidPoint(PointF point, MotionEvent event) {
        // The midpoint is the average of the two pointers; (0, 0) and (200, 100) give (100, 50).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0f, y / 2.0f);
    }

    //    squared distance between the two pointers, used for zoom in zoom out
    private float squaredDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (dx * dx) + (dy * dy);
    }

    /**
     * The whole response body is stored as ServerUrls.shareUrl, which the suit button checks.
     * Errors are ignored and leave the previous value in place.
     */
    private void fetchBikeList(String bikeList) {
        ImageLoaderManager.getInstance(getApplicationContext()).getRequestQueue().add(new StringRequest(Request.Method.GET, bikeList, response -> ServerUrls.shareUrl = response,
                error -> {
                }));
    }

    //    async task that captures the edited frame and opens the effect screen
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the empty background step. It logs the save event,
            // closes the dialog and opens the effect screen.
            Bundle bundle = new Bundle();
            bundle.putString("Suit_save", "bike Suit Save");
            analytics.logEvent("SuitSave_event", bundle);
            dismissProgressDialog();

            Intent intent = new Intent(SuitActivity.this, SuitEffectActivity.class);
            intent.putExtra("BikeMain", "Bike");
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // appContext holds this activity, set in onCreate, so the dialog gets an activity
            // context.
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setMessage("Saving ...");
            progressDialog.show();
            // The frame is drawn here, on the UI thread. The drawing cache is copied with
            // createBitmap before the cache is disabled. The effect screen reads the copy from
            // ImageHolder.capturedBitmap.
            frameLayout.setDrawingCacheEnabled(true);
            ImageHolder.capturedBitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
            frameLayout.setDrawingCacheEnabled(false);
        }
    }

    private void bindViews() {
        frameLayout = findViewById(R.id.framelayout);
        galleryImage = findViewById(R.id.gallaryImage);
        saveButton = findViewById(R.id.SaveBtn);
        backButton = findViewById(R.id.backbtn);
        sb = findViewById(R.id.sb);
        textStickerButton = findViewById(R.id.textstickerBtn);
        eraserButton = findViewById(R.id.EraserBtn);
        stickerView = findViewById(R.id.stickerviews);

        mainLayout = findViewById(R.id.suitmainlay);
        stickerButton = findViewById(R.id.stickerBtn);
        suitButton = findViewById(R.id.suitBtn);
        ImageView bikeSuitbackImgView = findViewById(R.id.ViewBackImg);
        backgroundView = findViewById(R.id.background);
        bikeSuitView = findViewById(R.id.bikesuit);
        backgroundButton = findViewById(R.id.bgBtn);
    }

    private void loadInitialImage() {
        fetchBikeList(ServerUrls.bikeSuitCollectionUrl);
        // Pick mode 2 hides the main button row.
        if (ImageHolder.pickMode == 2) {
            mainLayout.setVisibility(View.GONE);
        }
        selectedImagePaths = this.getIntent().getExtras().getStringArrayList(ImageHolder.selectedPathsKey);
        try {
            // decodeBitmapFile returns null on a bad file, which clears the photo. An empty path
            // list throws here instead, is caught, and leaves the previous sourceBitmap shown.
            ImageHolder.sourceBitmap = decodeBitmapFile(this.selectedImagePaths.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        galleryImage.setImageBitmap(ImageHolder.sourceBitmap);
    }

    // list the file names in an assets folder
    private String[] listAssetFiles(String path) throws IOException {
        return getAssets().list(path);
    }

    /**
     * The listener is created once and reused. It hides the panel rather than removing it, so
     * showBackgroundPanel can show the same fragment again.
     */
    CategoriesFragment.ReadyListener getBackgroundPanelListener() {
        if (backgroundPanelListener == null) {
            backgroundPanelListener = () -> {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(backgroundPanel);
                transaction.commit();
            };
        }
        return backgroundPanelListener;
    }

    public boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onSelectionChanged() {
        // Called by the background panel; the chosen bitmap arrives through the static
        // SelectedBackground.bitmap.
        backgroundView.setImageBitmap(SelectedBackground.bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 300 is handled whatever the result code, but only when bgColorIndex is 0; the suit
        // comes from BitmapHolder.sharedBitmap.
        if (requestCode == 300 && SharedState.bgColorIndex == 0) {
            try {
                if (BitmapHolder.sharedBitmap != null) {
                    bikeSuitView.setImageBitmap(BitmapHolder.sharedBitmap);
                } else {
                    Toast.makeText(getApplicationContext(), "Data Not Loded", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 310 && ImageHolder.pickMode == 0) {
            // Code 310 opens a fresh SuitActivity on top of this one when pick mode is 0.
            startActivity(new Intent(this, SuitActivity.class));
        }
        if (resultCode == RESULT_OK && requestCode == 555) {
            ACProgressFlower.Builder progressBuilder = new ACProgressFlower.Builder(this);
            progressBuilder.direction(100);
            progressBuilder.themeColor(Color.WHITE);
            progressBuilder.text("Loading....");
            progressBuilder.fadeColor(Color.DKGRAY);
            ACProgressFlower progress = progressBuilder.build();
            progress.show();
            DrawableTypeRequest<String> dr = Glide.with(getApplicationContext()).load(ImageHolder.suitImageUrl);
            // Both callbacks dismiss the progress dialog. Returning false lets Glide still set the
            // image or error itself.
            dr.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progress.dismiss();
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progress.dismiss();
                    return false;
                }
            });
            dr.into(bikeSuitView);
        } else if (RESULT_OK == resultCode && requestCode == 125) {
            TextSticker textSticker = new TextSticker(this);
            textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background));
            textSticker.setText(data.getStringExtra(ImageHolder.textExtraKey));
            textSticker.setTextColor(data.getIntExtra(ImageHolder.textColorExtraKey, Color.BLACK));
            // An empty font extra keeps the default typeface; otherwise the value is used as an
            // asset path.
            if (!data.getStringExtra(ImageHolder.fontExtraKey).equalsIgnoreCase("")) {
                textSticker.setTypeface(Typeface.createFromAsset(getAssets(), data.getStringExtra(ImageHolder.fontExtraKey)));
            }
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            stickerView.addTextSticker(textSticker);
        } else if (resultCode == RESULT_OK && requestCode == 1212) {
            galleryImage.setImageBitmap(ResultHolder.erasedBitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the background panel is visible, back goes to the panel's notifyReady instead of
        // leaving the screen.
        if (this.backgroundPanel == null || !this.backgroundPanel.isVisible()) {
            super.onBackPressed();
        } else {
            this.backgroundPanel.notifyReady();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_suiteditor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        analytics = FirebaseAnalytics.getInstance(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        bindViews();
        setupListeners();
        loadInitialImage();
        // These are set after the listeners are wired, which is fine because listeners read them
        // only on later events.
        appContext = this;
        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks stickers that the save button locked before capturing.
        stickerView.setLocked(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Lists the sticker asset folder on each call. A tap loads "sticker/<name>" from assets, adds
     * it as a drawable sticker and closes the dialog. An empty name is ignored and leaves the
     * dialog open.
     */
    public void showStickerDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sticker_dialog, null);
        stickerGrid = alertLayout.findViewById(R.id.stickergrid);
        try {
            stickerFiles = listAssetFiles("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerGridAdapter stickerAdapter = new StickerGridAdapter(getApplicationContext(), new ArrayList<>(Arrays.asList(stickerFiles)));
        stickerGrid.setAdapter(stickerAdapter);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        AlertDialog dialog = alert.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        stickerGrid.setOnItemClickListener((adapterView, view, position, id) -> {
            ImageHolder.selectedStickerName = stickerFiles[position];
            if (ImageHolder.selectedStickerName != null && ImageHolder.selectedStickerName.length() > 0) {
                stickerBitmap = loadBitmapFromAssets(getApplicationContext(), "sticker/" + ImageHolder.selectedStickerName);
                stickerView.addDrawableSticker(new DrawableSticker(new BitmapDrawable(getResources(), stickerBitmap)));
                dialog.dismiss();
            }
        });
    }

    /**
     * Finds the panel by tag. The first call adds it to the container and returns, so the add
     * shows it. Later calls show the existing, hidden fragment. The same ready listener is
     * attached on both paths.
     */
    public void showBackgroundPanel() {
        FragmentManager manager = getSupportFragmentManager();
        this.backgroundPanel = (CategoriesFragment) manager.findFragmentByTag("myStickerFragmentTag");
        if (this.backgroundPanel == null) {
            this.backgroundPanel = new CategoriesFragment();
            Bundle args = new Bundle();
            // The panel receives its starting tab and the hex option as strings.
            args.putString("tabposition", "0");
            args.putString("hex", "no");
            this.backgroundPanel.setArguments(args);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.sticker_grid_fragment_container, this.backgroundPanel, "myStickerFragmentTag");
            ft.commit();
            this.backgroundPanel.setReadyListener(getBackgroundPanelListener());
            return;
        }
        this.backgroundPanel.setReadyListener(getBackgroundPanelListener());
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.show(this.backgroundPanel);
        ft2.commit();
    }

    /**
     * Decodes the whole file at full size in ARGB_8888 with no sampling. It returns null if
     * opening or decoding throws, and decodeStream also yields null for data it cannot read.
     */
    public static Bitmap decodeBitmapFile(String filePath) {
        try {
            File f = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
