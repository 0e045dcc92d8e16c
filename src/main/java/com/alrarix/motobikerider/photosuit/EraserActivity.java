/*
 * Runs an image cut-out editor: after a one-second delay it loads the source image on a worker
 * thread, fits it to the screen, pads it with a transparent border of 42 dp, and hands it to a
 * LogicalView that does the drawing, with a ShaderView and a green-tinted preview beside it. Tool
 * buttons set the view's MODE (0 zoom, 1 manual erase, 2 auto, 3 lasso, 4 restore) and show the
 * matching seek bars, whose progress is mapped to offset, radius and threshold values. Static
 * fields carry the unpadded original, its size, a repeating shader and the result, so they can be
 * read without a reference to this activity. Next crops the border off the view's final bitmap,
 * scales it back to the imported size, combines it with the original, stores it in ResultHolder
 * and finishes. In tutorial mode a demo image is loaded and the view's action callbacks walk the
 * user through the tools one at a time.
 */
package com.alrarix.motobikerider.photosuit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.eraser.ResultHolder;
import com.alrarix.motobikerider.photosuit.frame_module.ImageTouchHandler;

public class EraserActivity extends Activity implements View.OnClickListener
{
    /**
     * Mutable copy of the imported image taken after screen fitting but before padding;
     * buildPreview draws it inside the border and Next combines the edited result with it.
     */
    public static Bitmap originalBitmap;
    /**
     * Built in buildPreview from the padded original scaled to the screen box, tiled with REPEAT
     * on both axes; reassigned each time an image is imported.
     */
    public static BitmapShader bitmapShader;
    /**
     * Full-size decode of the tbg1 drawable, set in the delayed task in initLayout just before the
     * import starts.
     */
    public static Bitmap backgroundBitmap;
    /**
     * Output of Next: cropped, scaled back to imageWidth by imageHeight and combined with
     * originalBitmap, then also stored in ResultHolder.erasedBitmap.
     */
    public static Bitmap resultBitmap;
    /**
     * Set false on create and resume and true on pause, stop and destroy; Next shows the
     * interstitial only while it is false.
     */
    public static boolean paused;
    /**
     * Read but not assigned in this class; when true the demo drawable replaces the source image,
     * a tutorial dialog follows the import, and action callbacks are routed to switchMode.
     */
    public static boolean tutorialMode;
    /**
     * Height of the imported image after screen fitting and before padding; Next scales the result
     * back to exactly this height.
     */
    public static int imageHeight;
    /**
     * Width counterpart of imageHeight, measured at the same point in the import.
     */
    public static int imageWidth;
    Typeface typeface;
    /**
     * Holds the exit confirmation built in onBackPressed; replaced on each back press.
     */
    Dialog dialog;
    
    /**
     * Filled in bindViews with the five tool panels in the fixed order auto, erase, restore,
     * lasso, zoom.
     */
    private View[] btnViews = new View[5];
    /**
     * Filled with the same five panels, in the same order, as btnViews.
     */
    private View[] btnLayers = new View[5];
    private ImageView zoomButton;
    private ImageView brushButton;
    private ImageView lassoButton;
    private ImageButton redoButton;
    private ImageButton undoButton;
    private ImageView repairButton;
    private ImageView eraserButton;
    private ImageView autoButton;
    private TextView redoText;
    private TextView undoText;

    /**
     * Created and asked to load in onCreate; Next shows it only when it has loaded and the
     * activity is not paused.
     */
    private InterstitialAd interstitialAd;
    /**
     * Written by the import worker thread and read by the progress dialog's dismiss listener to
     * choose between finishing and opening the editor.
     */
    private boolean loadFailed = false;
    private Animation slideUpAnimation;
    private Animation scaleAnimation;
    private RelativeLayout bwLayout;
    private LinearLayout thresholdSeekLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout eraseBtnLayout;
    private RelativeLayout restoreBtnLayout;
    private RelativeLayout lassoBtnLayout;
    private RelativeLayout zoomBtnLayout;
    private RelativeLayout zoomLayout;
    private RelativeLayout descLayout;
    private LinearLayout instrLayout;
    private RelativeLayout instrLayout1;
    private RelativeLayout instrLayout2;
    private ImageView backgroundImage;

    /**
     * Display height minus 120 dp, set in initLayout; together with screenWidth it is the box that
     * every image fit in this class aims at.
     */
    private int screenHeight;
    private int screenWidth;
    private ImageView viewBackImage;
    private ImageView viewNextImage;
    private RelativeLayout upButtonsLayout;
    private ImageView previewImage;
    private LinearLayout offsetSeekLayout;
    private LinearLayout lassoCutLayout;
    private LinearLayout outsideCutLayout;
    private RelativeLayout insideCutLayout;
    private RelativeLayout offsetSeekbarLayout;
    private SeekBar thresholdSeekBar;
    private SeekBar offsetSeekBar;
    private SeekBar offsetSeekBar1;
    private SeekBar offsetSeekBar2;
    private SeekBar radiusSeekBar;
    
    /**
     * Working image: first the source from ImageHolder, then the padded, screen-fitted copy given
     * to logicalView; onDestroy recycles it if it is still set.
     */
    private Bitmap bitmap = null;
    /**
     * Null until the import succeeds and setupEditor runs; onClick and the seek bar listeners
     * check for null so input before then does nothing or shows a warning.
     */
    private LogicalView logicalView;
    private RelativeLayout mainLayout;
    private RelativeLayout seekContainer;
    /**
     * Created in setupEditor, added to the main_rel_parent layout and passed to logicalView
     * through setShaderView.
     */
    private ShaderView shaderView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        
        // On Lollipop and later the status bar is drawn opaque in the app's top bar color instead
        // of translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // After LOLLIPOP not translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Then call setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        
        // The flag is static, so it may still be true from an earlier instance; clearing it here
        // lets Next show the ad again.
        paused = false;
        
        // Ad loading starts first so the ad has the whole editing session to become ready before
        // Next checks isLoaded.
        loadInterstitial();
        
        // Widgets must be bound before setupListeners and initLayout, which both dereference these
        // fields.
        bindViews();
        
        setupListeners();
        
        initLayout();
    }
    
    /**
     * Looks up each widget once and keeps it in a field; the five seek bar labels get the
     * activity's typeface before any other lookup.
     */
    private void bindViews()
    {
        ((TextView) findViewById(R.id.txt_offset)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_offset1)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_offset2)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_radius)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_threshold)).setTypeface(typeface);
        
        
        colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
        bwLayout = (RelativeLayout) findViewById(R.id.rel_bw);
        zoomLayout = (RelativeLayout) findViewById(R.id.rel_zoom);
        descLayout = (RelativeLayout) findViewById(R.id.rel_desc);
        instrLayout = (LinearLayout) findViewById(R.id.rel_instr);
        instrLayout1 = (RelativeLayout) findViewById(R.id.rel_instr1);
        instrLayout2 = (RelativeLayout) findViewById(R.id.rel_instr2);
        offsetSeekbarLayout = (RelativeLayout) findViewById(R.id.offset_seekbar_lay);
        seekContainer = (RelativeLayout) findViewById(R.id.rel_seek_container);
        RelativeLayout autoBtnLayout = (RelativeLayout) findViewById(R.id.auto_btn_rel);
        eraseBtnLayout = (RelativeLayout) findViewById(R.id.erase_btn_rel);
        restoreBtnLayout = (RelativeLayout) findViewById(R.id.restore_btn_rel);
        lassoBtnLayout = (RelativeLayout) findViewById(R.id.lasso_btn_rel);
        zoomBtnLayout = (RelativeLayout) findViewById(R.id.zoom_btn_rel);
        TextView descView = (TextView) findViewById(R.id.txt_desc);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        lassoCutLayout = (LinearLayout) findViewById(R.id.lay_lasso_cut);
        insideCutLayout = (RelativeLayout) findViewById(R.id.inside_cut_lay);
        outsideCutLayout = (LinearLayout) findViewById(R.id.outside_cut_lay);
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        redoButton = (ImageButton) findViewById(R.id.btn_redo);
        upButtonsLayout = (RelativeLayout) findViewById(R.id.rel_up_btns);
        autoButton = (ImageView) findViewById(R.id.AutoEraserButton);
        eraserButton = (ImageView) findViewById(R.id.eraserManualButton);
        repairButton = (ImageView) findViewById(R.id.eraserRepairButton);
        lassoButton = (ImageView) findViewById(R.id.lay_lasso_bnt);
        zoomButton = (ImageView) findViewById(R.id.zoom_btn);
        viewBackImage = (ImageView) findViewById(R.id.ViewBackImg);
        viewNextImage = (ImageView) findViewById(R.id.ViewNextImg);
        brushButton = (ImageView) findViewById(R.id.brush_btn);
        backgroundImage = (ImageView) findViewById(R.id.tbg_img);
        undoText = (TextView) findViewById(R.id.txt_undo);
        redoText = (TextView) findViewById(R.id.txt_redo);
        
        // Index order matters to any code that walks these arrays: 0 auto, 1 erase, 2 restore, 3
        // lasso, 4 zoom.
        btnViews[0] = findViewById(R.id.auto_btn_lay);
        btnViews[1] = findViewById(R.id.erase_btn_lay);
        btnViews[2] = findViewById(R.id.restore_btn_lay);
        btnViews[3] = findViewById(R.id.lasso_btn_lay);
        btnViews[4] = findViewById(R.id.zoom_btn_lay);
        
        btnLayers[0] = findViewById(R.id.auto_btn_lay);
        btnLayers[1] = findViewById(R.id.erase_btn_lay);
        btnLayers[2] = findViewById(R.id.restore_btn_lay);
        btnLayers[3] = findViewById(R.id.lasso_btn_lay);
        btnLayers[4] = findViewById(R.id.zoom_btn_lay);
        
        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        offsetSeekBar1 = (SeekBar) findViewById(R.id.offset_seekbar1);
        offsetSeekBar2 = (SeekBar) findViewById(R.id.offset_seekbar2);
    }
    
    /**
     * Loads the tool animations, measures the usable screen box, then defers the background and
     * image import by one second on the UI thread.
     */
    private void initLayout()
    {
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // 120 dp is taken off the height, so every later fit uses this smaller box; on a 3x
        // density screen 1920 px becomes 1920 - 360 = 1560.
        screenHeight = screenHeight - DensityUtils.dpToPx(this, 120);
        // set the background and import the image after a delay
        mainLayout.postDelayed(new Runnable() 
        {
            // Runs on the UI thread after the delay; the background is decoded twice, once scaled
            // to the screen box for display and once at full size into backgroundBitmap, and
            // importImage relies on screenWidth and screenHeight set above.
            public void run()
            {
                backgroundImage.setImageBitmap(DensityUtils.decodeScaledResource(EraserActivity.this, R.drawable.tbg1, screenWidth, screenHeight));
                backgroundBitmap = DensityUtils.decodeResource(EraserActivity.this, R.drawable.tbg1);
                importImage();
            }
        }, 1000);
    }
    
    @SuppressLint( "ClickableViewAccessibility" )
    private void setupListeners()
    {
        viewBackImage.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Undo and redo stay disabled until the view's UndoRedoListener reports history through
        // updateUndoRedo.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        viewNextImage.setOnClickListener(this);
        
        eraserButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        
        // One listener serves all three offset bars; offset is progress minus 150, so progress 225
        // gives 75 and progress 150 gives 0, and showToolPanel adds 150 back when it syncs a bar
        // from the view.
        SeekBar.OnSeekBarChangeListener offsetSeekListener = new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Bars can be moved before the import finishes, when logicalView is still null.
                if (logicalView != null)
                {
                    logicalView.setOffset(progress - 150);
                    logicalView.invalidate();
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        };
        
        offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        offsetSeekBar1.setOnSeekBarChangeListener(offsetSeekListener);
        offsetSeekBar2.setOnSeekBarChangeListener(offsetSeekListener);
        
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (logicalView != null)
                {
                    // Radius is progress plus 2, so the smallest radius is 2 and the default
                    // progress 18 gives the radius 20 set in setupEditor.
                    logicalView.setRadius(progress + 2);
                    logicalView.invalidate();
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            // The threshold is applied only when the finger lifts, so one applyThreshold call runs
            // per drag instead of one per progress step; progress 20 gives threshold 30.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (logicalView != null)
                {
                    logicalView.setThreshold(seekBar.getProgress() + 10);
                    logicalView.applyThreshold();
                }
            }
        });
        
        // Returning false means the layout never consumes the touch, so its own handling and the
        // seek bars inside it still receive events.
        offsetSeekLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
    }
    
    /**
     * With disableZoom true and the top button row visible, attaches a listener to
     * slideUpAnimation that, in tutorial mode, reveals the color hint and pulses the erase button
     * once that animation ends; the listener only runs if slideUpAnimation is started elsewhere.
     */
    private void animateButtons(boolean disableZoom)
    {
        if (disableZoom)
        {
            if (upButtonsLayout.getVisibility() == View.VISIBLE)
            {
                slideUpAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (EraserActivity.tutorialMode)
                        {
                            colorLayout.setVisibility(View.VISIBLE);
                            colorLayout.startAnimation(scaleAnimation);
                            eraserButton.setEnabled(true);
                            eraseBtnLayout.startAnimation(scaleAnimation);
                        }
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });
            }
        }
        else
        {
            if (!EraserActivity.tutorialMode)
            {
                if (upButtonsLayout.getVisibility() == View.GONE)
                {
                    return;
                }
            }
        }
    }
    
    /**
     * Tutorial step handler called from the view's action listener and posted to the UI thread so
     * it may be called from any thread. Each mode hides the current hint, pulses the next tool and
     * enables it while disabling the one just used, giving the sequence auto (2), inside/outside
     * choice (5), lasso (3) to eraser, eraser (1) to restore, restore (4) to zoom. The checks are
     * separate ifs, but one mode value matches at most one block; for example mode 1 shows the
     * black-and-white hint, enables repairButton and disables eraserButton.
     */
    private void switchMode(final int mode)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // tutorial steps: each step hides the current hint and highlights the next button
                if (mode == 2)
                {
                    descLayout.setVisibility(View.GONE);
                    descLayout.clearAnimation();
                    lassoBtnLayout.startAnimation(scaleAnimation);
                    lassoButton.setEnabled(true);
                    autoButton.setEnabled(false);
                }
                
                if (mode == 1)
                {
                    descLayout.setVisibility(View.GONE);
                    descLayout.clearAnimation();
                    bwLayout.setVisibility(View.VISIBLE);
                    bwLayout.startAnimation(scaleAnimation);
                    restoreBtnLayout.startAnimation(scaleAnimation);
                    repairButton.setEnabled(true);
                    eraserButton.setEnabled(false);
                }
                
                if (mode == 4)
                {
                    descLayout.setVisibility(View.GONE);
                    descLayout.clearAnimation();
                    zoomLayout.setVisibility(View.VISIBLE);
                    zoomLayout.startAnimation(scaleAnimation);
                    zoomBtnLayout.startAnimation(scaleAnimation);
                    zoomButton.setEnabled(true);
                    repairButton.setEnabled(false);
                }
                
                // Mode 3 ends the lasso step: the inside/outside instructions and their pulses are
                // removed and the manual eraser becomes the only enabled tool.
                if (mode == 3)
                {
                    instrLayout.setVisibility(View.GONE);
                    instrLayout1.clearAnimation();
                    instrLayout2.clearAnimation();
                    outsideCutLayout.clearAnimation();
                    insideCutLayout.clearAnimation();
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(scaleAnimation);
                    eraseBtnLayout.startAnimation(scaleAnimation);
                    eraserButton.setEnabled(true);
                    lassoButton.setEnabled(false);
                }
                
                // Mode 5 shows the inside and outside cut choices; their pulse animations are
                // cleared when either option is tapped in onClick.
                if (mode == 5)
                {
                    descLayout.setVisibility(View.GONE);
                    descLayout.clearAnimation();
                    instrLayout.setVisibility(View.VISIBLE);
                    instrLayout1.startAnimation(scaleAnimation);
                    instrLayout2.startAnimation(scaleAnimation);
                    outsideCutLayout.startAnimation(scaleAnimation);
                    insideCutLayout.startAnimation(scaleAnimation);
                    offsetSeekbarLayout.setVisibility(View.GONE);
                    zoomLayout.setVisibility(View.GONE);
                    zoomButton.clearAnimation();
                }
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        // Until an image has been imported, every click except back shows a warning and is
        // ignored, so the cases below can use logicalView without null checks.
        if (logicalView == null && v.getId() != R.id.ViewBackImg)
        {
            Toast.makeText(this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_LONG).show();
            return;
        }
        
        switch (v.getId())
        {
            // redo the last undone change while a progress dialog is shown
            case R.id.btn_redo:
            {
                // A non-cancelable spinner is shown while a background thread posts the redo to
                // the UI thread, where the view is changed, then dismisses it after 500 ms.
                final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                dialog.setCancelable(false);
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    logicalView.redo();
                                }
                            });
                            // The sleep only keeps the spinner visible for about half a second;
                            // the posted redo runs on the UI thread independently of it.
                            Thread.sleep(500);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).start();
            }
            break;
            // undo the last change while a progress dialog is shown
            case R.id.btn_undo:
            {
                // Same flow as redo: the undo is posted to the UI thread and the spinner is
                // dismissed from the worker after 500 ms.
                final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                dialog.setCancelable(false);
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    logicalView.undo();
                                }
                            });
                            Thread.sleep(500);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).start();
            }
            break;
            case R.id.ViewBackImg:
            {
                // Routes through the exit confirmation instead of finishing directly.
                onBackPressed();
            }
            break;
            // crop the padding off the final bitmap, scale it to the image size and hand it on
            case R.id.ViewNextImg:
            {
                // The final bitmap carries the 42 dp border and is at screen-fitted size. It is
                // asked from resizeBitmap at image size plus two borders, the border is cut off
                // each side, and createScaledBitmap forces exactly imageWidth by imageHeight.
                // Example: a 600x800 image with a 126 px border is requested at 852x1052, cropped
                // from (126,126) to 600x800, then scaled to 600x800. A null final bitmap finishes
                // without setting a result.
                resultBitmap = logicalView.getFinalBitmap();
                if (resultBitmap != null)
                {
                    try
                    {
                        // Must equal the border added in importImage and buildPreview, or the crop
                        // will include border or cut into the image.
                        int padding = DensityUtils.dpToPx(this, 42);
                        // resize the bitmap
                        resultBitmap = DensityUtils.resizeBitmap(resultBitmap, imageWidth + padding + padding, imageHeight + padding + padding);
                        resultBitmap = Bitmap.createBitmap(resultBitmap, padding, padding, resultBitmap.getWidth() - (padding + padding),
                            resultBitmap.getHeight() - (padding + padding));
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, imageWidth, imageHeight, true);
                        resultBitmap = DensityUtils.combineBitmaps(originalBitmap, resultBitmap);
                        ResultHolder.erasedBitmap = resultBitmap;
                        // RESULT_OK is set before the ad and finish so the caller sees success
                        // even if the ad is shown over it.
                        setResult(RESULT_OK);
                        try
                        {
                            // to check the ad status
                            if (interstitialAd != null && interstitialAd.isLoaded() && !paused)
                            {
                                interstitialAd.show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finish();
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, "Image too large, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    finish();
                }
            }
            break;
            // auto eraser, MODE 2
            case R.id.AutoEraserButton:
            case R.id.auto_btn_rel:
            {
                // Every tool case follows the same order: show its panel, press its icon and
                // unpress the other four, enable touch on the view, remove the zoom handler from
                // mainLayout, set the MODE and redraw. showToolPanel runs before setMODE so it
                // reads the offset from the view as it is now.
                showToolPanel(R.id.auto_btn_lay);
                autoButton.setImageResource(R.drawable.auto);
                lassoButton.setImageResource(R.drawable.lasso_unpress);
                eraserButton.setImageResource(R.drawable.eraser_unpress_new);
                repairButton.setImageResource(R.drawable.repair_unpress);
                zoomButton.setImageResource(R.drawable.zoom_unpress);
                logicalView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                logicalView.setMODE(2);
                logicalView.invalidate();
                if (v.getId() != R.id.auto_btn_lay)
                {
                    animateButtons(false);
                }
            }
            break;
            // manual eraser, MODE 1
            case R.id.erase_btn_rel:
            case R.id.eraserManualButton:
            {
                // Manual eraser uses MODE 1 and the offset panel.
                autoButton.setImageResource(R.drawable.auto_unpress);
                lassoButton.setImageResource(R.drawable.lasso_unpress);
                eraserButton.setImageResource(R.drawable.eraser_press);
                repairButton.setImageResource(R.drawable.repair_unpress);
                zoomButton.setImageResource(R.drawable.zoom_unpress);
                Toast.makeText(this, "Eraser clicked", Toast.LENGTH_SHORT).show();
                showToolPanel(R.id.erase_btn_lay);
                logicalView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                logicalView.setMODE(1);
                logicalView.invalidate();
                
                if (v.getId() != R.id.erase_btn_lay)
                {
                    animateButtons(false);
                }
            }
            break;
            // restore, MODE 4
            case R.id.eraserRepairButton:
            case R.id.restore_btn_rel:
            {
                // Restore uses MODE 4; showToolPanel also makes the green-tinted preview visible
                // beneath the view for this tool only.
                showToolPanel(R.id.restore_btn_lay);
                autoButton.setImageResource(R.drawable.auto_unpress);
                lassoButton.setImageResource(R.drawable.lasso_unpress);
                eraserButton.setImageResource(R.drawable.eraser_unpress_new);
                repairButton.setImageResource(R.drawable.repair_press);
                zoomButton.setImageResource(R.drawable.zoom_unpress);
                logicalView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                logicalView.setMODE(4);
                logicalView.invalidate();
                
                if (v.getId() != R.id.restore_btn_lay)
                {
                    animateButtons(false);
                }
            }
            break;
            // lasso, MODE 3
            case R.id.lasso_btn_rel:
            case R.id.lay_lasso_bnt:
            {
                autoButton.setImageResource(R.drawable.auto_unpress);
                lassoButton.setImageResource(R.drawable.lasso_press);
                eraserButton.setImageResource(R.drawable.eraser_unpress_new);
                repairButton.setImageResource(R.drawable.repair_unpress);
                zoomButton.setImageResource(R.drawable.zoom_unpress);
                // Lasso shows the offset bar layout and the inside and outside cut panel;
                // offsetSeekBar2 is synced from the view's current offset.
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                showToolPanel(R.id.lasso_btn_lay);
                logicalView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                logicalView.setMODE(3);
                logicalView.invalidate();
                
                if (v.getId() != R.id.lasso_btn_lay)
                {
                    animateButtons(false);
                }
            }
            break;
            // zoom, MODE 0: the logical view is inactive and touches go to the zoom listener
            case R.id.zoom_btn:
            case R.id.zoom_btn_rel:
            {
                autoButton.setImageResource(R.drawable.auto_unpress);
                lassoButton.setImageResource(R.drawable.lasso_unpress);
                eraserButton.setImageResource(R.drawable.eraser_unpress_new);
                repairButton.setImageResource(R.drawable.repair_unpress);
                zoomButton.setImageResource(R.drawable.zoom_press);
                // Zoom turns drawing off and puts a fresh ImageTouchHandler on mainLayout, which
                // every other tool clears by setting a null listener; showToolPanel skips the zoom
                // scale sync for this panel.
                logicalView.setTouchEnabled(false);
                ImageTouchHandler zoomListener = new ImageTouchHandler();
                mainLayout.setOnTouchListener(zoomListener);
                showToolPanel(R.id.zoom_btn_lay);
                logicalView.setMODE(0);
                logicalView.invalidate();
                
                if (v.getId() != R.id.zoom_btn_lay)
                {
                    animateButtons(false);
                }
            }
            break;
            // toggle the brush shape between round and rectangle
            case R.id.brush_btn:
            case R.id.brush_btn_rel:
            {
                if (logicalView == null)
                {
                    return;
                }
                
                // Toggles the brush shape on each tap and shows the matching icon: rectangle after
                // round, round after rectangle.
                if (logicalView.isRoundBrush())
                {
                    logicalView.setRoundBrush(false);
                    logicalView.invalidate();
                    brushButton.setBackgroundResource(R.drawable.rectangle);
                }
                else
                {
                    logicalView.setRoundBrush(true);
                    brushButton.setBackgroundResource(R.drawable.round);
                    logicalView.invalidate();
                }
            }
            break;
            // lasso cuts inside the path
            case R.id.inside_cut_lay:
            {
                // Inside cut makes the lasso remove what is inside the path; both option pulses
                // are cleared so the tutorial highlight stops on either choice.
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                logicalView.setInsideCut(true);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
            }
            break;
            // lasso cuts outside the path
            case R.id.outside_cut_lay:
            {
                // Outside cut sets the opposite flag on the view and clears the same pulses as
                // inside cut.
                offsetSeekbarLayout.setVisibility(View.VISIBLE);
                logicalView.setInsideCut(false);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
            }
            break;
            default:
            {
            }
        }
    }
    
    /**
     * Shows a non-cancelable spinner on the UI thread and does the decode, fit and padding on a
     * worker thread. The outcome is passed through loadFailed and the bitmap field, and dismissing
     * the spinner hands control to the dismiss listener on the UI thread, which opens the editor
     * or finishes.
     */
    private void importImage()
    {
        bitmap = ImageHolder.sourceBitmap;
        loadFailed = false;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.importing_image), true);
        progressDialog.setCancelable(false);
        Thread importThread = new Thread()
        {
            public void run()
            {
                try
                {
                    // The demo drawable replaces the source and is fit to the screen box; the
                    // padding step below still applies to it.
                    if (tutorialMode)
                    {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.demo_img);
                        bitmap = DensityUtils.resizeBitmap(bitmap, screenWidth, screenHeight);
                    }
                    else if (bitmap == null)
                    {
                        Toast.makeText(EraserActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else
                    {
                        // The larger screen dimension is the cap passed to scaleToMaxSize; with a
                        // 1080x1560 box the cap is 1560.
                        int large = 0;
                        if (screenWidth > screenHeight)
                        {
                            large = screenWidth;
                        }
                        else
                        {
                            large = screenHeight;
                        }
                        
                        bitmap = DensityUtils.scaleToMaxSize(bitmap, EraserActivity.this, large);
                        
                        Log.i("texting", bitmap.getWidth() + " " + screenWidth + " Resizing Image " + (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) + " "
                            + bitmap.getHeight() + " " + screenHeight);
                        
                        // The image is resized unless it neither exceeds the box on either side
                        // nor is smaller on both. With a 1080x1560 box, 1200x900 exceeds the width
                        // and 800x600 is smaller on both, so both are resized, while 1080x700 is
                        // left as it is.
                        if (!((bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) || (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight)))
                        {
                        }
                        else
                        {
                            bitmap = DensityUtils.resizeBitmap(bitmap, screenWidth, screenHeight);
                        }
                    }
                    if (bitmap == null)
                    {
                        loadFailed = true;
                    }
                    else
                    {
                        // The mutable copy is taken before padding, so originalBitmap and
                        // imageWidth and imageHeight all describe the unpadded image.
                        originalBitmap = bitmap.copy(bitmap.getConfig(), true);
                        // Border of 42 dp on every side; buildPreview and Next use the same value
                        // and all three must stay in step.
                        int size = DensityUtils.dpToPx(EraserActivity.this, 42);
                        imageWidth = bitmap.getWidth();
                        imageHeight = bitmap.getHeight();
                        // pad the image with a transparent border
                        Bitmap tempBitmap = Bitmap.createBitmap(size + bitmap.getWidth() + size, size + bitmap.getHeight() + size, bitmap.getConfig());
                        Canvas canvas = new Canvas(tempBitmap);
                        canvas.drawColor(Color.TRANSPARENT);
                        canvas.drawBitmap(bitmap, size, size, null);
                        bitmap = tempBitmap;
                        // The same fit rule runs again because the border can push the image past
                        // the box; a 1080x1400 image with a 126 px border becomes 1332x1652, which
                        // exceeds 1080x1560 and is resized.
                        if (!((bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight) || (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight)))
                        {
                        }
                        else
                        {
                            bitmap = DensityUtils.resizeBitmap(bitmap, screenWidth, screenHeight);
                        }
                    }
                    // The pause keeps the spinner up for a further second after a fast import.
                    Thread.sleep(1000);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    loadFailed = true;
                    progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    loadFailed = true;
                    progressDialog.dismiss();
                }
                // Dismissing the spinner is what triggers the dismiss listener registered below.
                progressDialog.dismiss();
            }
        };
        importThread.start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface arg0)
            {
                // On failure the activity finishes; otherwise setupEditor builds the editing views
                // from the prepared bitmap.
                if (loadFailed)
                {
                    Toast.makeText(EraserActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    setupEditor();
                }
                // Tutorial mode shows a non-cancelable introduction dialog whose only button
                // closes it.
                if (tutorialMode)
                {
                    int style = 0;
                    // The device default dialog theme is used from Ice Cream Sandwich on, the
                    // plain dialog theme below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        style = android.R.style.Theme_DeviceDefault_Dialog;
                    }
                    else
                    {
                        style = android.R.style.Theme_Dialog;
                    }
                    
                    AlertDialog alertDialog = new AlertDialog.Builder(EraserActivity.this, style).setTitle(getResources().getString(R.string.tut_title))
                        .setMessage(getResources().getString(R.string.tut_msg)).setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new OkClickListener()).create();
                    // The custom window animation must be set before show to take effect for the
                    // opening transition.
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                    alertDialog.show();
                }
            }
            
            class OkClickListener implements DialogInterface.OnClickListener
            {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }
        });
    }
    
    /**
     * Builds the editing views from the imported bitmap and needs originalBitmap, imageWidth and
     * imageHeight set by the import first. The seek bars and view get matching defaults, the
     * ShaderView is added to the outer layout, mainLayout's zoom transform is reset, and its
     * children are replaced by the preview and the view, added last so it is drawn on top.
     */
    private void setupEditor()
    {
        logicalView = new LogicalView(this);
        previewImage = new ImageView(this);
        logicalView.setImageBitmap(bitmap);
        previewImage.setImageBitmap(buildPreview(bitmap));
        logicalView.setTouchEnabled(false);
        // Touch is off and MODE is 0, so nothing is drawn until the user picks a tool.
        logicalView.setMODE(0);
        logicalView.invalidate();
        // setProgress fires the listeners, which already pass offset 225 - 150 = 75 and radius 18
        // + 2 = 20 to the view; threshold progress 20 gives threshold 30 only on the next release
        // of that bar.
        offsetSeekBar.setProgress(225);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        logicalView.setRadius(20);
        logicalView.setOffset(75);
        logicalView.invalidate();
        // This local is the outer parent layout; the this.mainLayout lines below refer to the
        // field, the inner container.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        shaderView = new ShaderView(this);
        shaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mainLayout.addView(shaderView);
        logicalView.setShaderView(shaderView);
        // Clears any scale and translation a previous zoom left on the container.
        this.mainLayout.setScaleX(1);
        this.mainLayout.setScaleY(1);
        this.mainLayout.setTranslationX(0);
        this.mainLayout.setTranslationY(0);
        this.mainLayout.removeAllViews();
        this.mainLayout.addView(previewImage);
        this.mainLayout.addView(logicalView);
        logicalView.invalidate();
        previewImage.setVisibility(View.GONE);
        // The undo and redo counts reported by the view are shown in the labels, and the enabled
        // flag turns the buttons on or off through updateUndoRedo on the UI thread.
        logicalView.setUndoRedoListener(new LogicalView.UndoRedoListener()
        {
            @Override
            public void onUndoChanged(boolean enabled, int undoCount)
            {
                if (enabled)
                {
                    updateUndoRedo(undoText, undoCount, undoButton, R.drawable.undo_pres_unprs, enabled);
                }
                else
                {
                    updateUndoRedo(undoText, undoCount, undoButton, R.drawable.undo_pres_unprs, enabled);
                }
            }
            
            @Override
            public void onRedoChanged(boolean enabled, int redoCount)
            {
                if (enabled)
                {
                    updateUndoRedo(redoText, redoCount, redoButton, R.drawable.redo_unpress, enabled);
                }
                else
                {
                    updateUndoRedo(redoText, redoCount, redoButton, R.drawable.redo_unpress, enabled);
                }
            }
        });
        bitmap.recycle();
        if (tutorialMode)
        {
            // In tutorial mode the seek panel is hidden for mode 0 and shown for mode 1, and each
            // action change drives the next tutorial step through switchMode.
            logicalView.setActionListener(new LogicalView.ActionListener()
            {
                @Override
                public void onSeekVisibilityChanged(final int mode)
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            if (mode == 0)
                            {
                                seekContainer.setVisibility(View.GONE);
                            }
                            if (mode == 1)
                            {
                                seekContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                
                @Override
                public void onActionChanged(int mode)
                {
                    switchMode(mode);
                }
            });
        }
        else
        {
            // Outside the tutorial the seek panel follows the same 0 and 1 rule, and action mode 5
            // only hides the offset bar layout.
            logicalView.setActionListener(new LogicalView.ActionListener()
            {
                @Override
                public void onSeekVisibilityChanged(final int mode)
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            if (mode == 0)
                            {
                                seekContainer.setVisibility(View.GONE);
                            }
                            if (mode == 1)
                            {
                                seekContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                
                @Override
                public void onActionChanged(final int mode)
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            if (mode == 5)
                            {
                                offsetSeekbarLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }
    
    /**
     * Builds two padded canvases of image size plus two 42 dp borders, each with originalBitmap
     * drawn at the border offset. The first also gets a translucent green rectangle over the image
     * area and is returned, scaled to the screen box, as the preview; the second is scaled the
     * same way and becomes the REPEAT shader. foregroundSrc only supplies the bitmap config.
     */
    public Bitmap buildPreview(Bitmap foregroundSrc)
    {
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        // Alpha 80 out of 255 makes the green about 31 percent opaque, so the original stays
        // visible under it.
        paint.setAlpha(80);
        int size = DensityUtils.dpToPx(this, 42);
        // Create a same size blank Bitmap
        Bitmap outlinedBitmap = Bitmap.createBitmap(size + imageWidth + size, size + imageHeight + size, foregroundSrc.getConfig());
        // create a Canvas with the new Bitmap
        Canvas finalCanvas = new Canvas(outlinedBitmap);
        finalCanvas.drawColor(Color.TRANSPARENT);
        finalCanvas.drawBitmap(originalBitmap, (size), (size), null);
        // The rectangle covers exactly the image area from (size, size) to (size + imageWidth,
        // size + imageHeight), leaving the border untinted.
        finalCanvas.drawRect(size, size, size + imageWidth, size + imageHeight, paint);
        Bitmap temp = Bitmap.createBitmap(size + imageWidth + size, size + imageHeight + size, foregroundSrc.getConfig());
        Canvas tempCanvas = new Canvas(temp);
        tempCanvas.drawColor(Color.TRANSPARENT);
        tempCanvas.drawBitmap(originalBitmap, (size), (size), null);
        bitmapShader = new BitmapShader(DensityUtils.resizeBitmap(temp, screenWidth, screenHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return DensityUtils.resizeBitmap(outlinedBitmap, screenWidth, screenHeight);
    }
    
    public void loadInterstitial()
    {
        // The ad unit id comes from a string resource; the load runs in the background and Next
        // checks isLoaded before showing it.
        interstitialAd = new InterstitialAd(EraserActivity.this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Every ad callback is empty, so a failed load only leaves the ad unloaded and Next skips
        // it.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
            }
            
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
            }
            
            @Override
            public void onAdLeftApplication()
            {
            }
            
            @Override
            public void onAdLoaded()
            {
            }
            
            @Override
            public void onAdOpened()
            {
            }
        });
    }
    
    /**
     * The label shows count. Runs on the UI thread so the undo listener can call it from any
     * thread.
     */
    public void updateUndoRedo(final TextView txt, final int count, final ImageView btn, final int id, final boolean enabled)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                btn.setBackgroundResource(id);
                btn.setEnabled(enabled);
                txt.setText(String.valueOf(count));
            }
        });
    }
    
    /**
     * Chooses which of the three tool panels (offset, threshold, lasso cut) is visible for a tool
     * panel id. Erase and restore show the offset bar, auto shows threshold, lasso shows the cut
     * options, zoom and brush hide all three, and any other id leaves them unchanged.
     */
    public void showToolPanel(int id)
    {
        if (id == R.id.erase_btn_lay)
        {
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (id == R.id.auto_btn_lay)
        {
            // The inverse of the seek listener's mapping: a view offset of 75 puts the bar at 225,
            // and setProgress fires the listener, which passes the same 75 back.
            offsetSeekBar1.setProgress(logicalView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.VISIBLE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (id == R.id.lasso_btn_lay)
        {
            offsetSeekBar2.setProgress(logicalView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.restore_btn_lay)
        {
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (id == R.id.zoom_btn_lay)
        {
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (id == R.id.brush_btn_lay)
        {
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        // The green-tinted preview is visible only while restoring, and hidden for every other id.
        if (id == R.id.restore_btn_lay)
        {
            previewImage.setVisibility(View.VISIBLE);
        }
        else
        {
            previewImage.setVisibility(View.GONE);
        }
        // Each tool except zoom passes mainLayout's current X scale to the view, so a zoom applied
        // earlier is known when drawing resumes.
        if (id != R.id.zoom_btn_lay)
        {
            logicalView.setZoomScale(mainLayout.getScaleX());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the screen started with request code 224 is passed back to this activity's
        // caller, and this screen closes too.
        if (resultCode == RESULT_OK && requestCode == 224)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // ask the user to confirm leaving the page
        int style = 0;
        // Same theme choice as the tutorial dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            style = android.R.style.Theme_DeviceDefault_Dialog;
        }
        else
        {
            style = android.R.style.Theme_Dialog;
        }
        // The negative button is labelled yes and finishes the activity; the positive button is
        // labelled no and only cancels the dialog.
        dialog = new AlertDialog.Builder(this, style).setTitle(getResources().getString(R.string.alert))
                .setIcon(R.mipmap.ic_launcher).setMessage(getResources().getString(R.string.exit_cut_page))
                .setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                }).setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                }).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }
    
    @Override
    protected void onDestroy()
    {
        // The working bitmap is released here, and the field cleared so it is not recycled twice.
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
        // The view's own progress dialog is dismissed only when the activity is not finishing and
        // the dialog is still showing.
        if (!isFinishing() && logicalView != null && logicalView.progressDialog != null && logicalView.progressDialog.isShowing())
        {
            logicalView.progressDialog.dismiss();
        }
        paused = true;
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Blocks the interstitial in Next while the activity is in the background.
        paused = true;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Re-allows the interstitial when the activity returns to the foreground.
        paused = false;
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        // Stop also marks the activity as paused, matching onPause.
        paused = true;
    }
}
