/*
 * Turns touch gestures into edits of a bitmap the view owns. onTouchEvent maps each point to
 * bitmap pixels and, by the mode fixed at ACTION_DOWN, stamps brush shapes, grows a lasso path, or
 * starts a flood fill when the finger lifts. The flood fill and the lasso cut run on worker
 * threads and post their results to the main thread, where the undo and redo stacks, the working
 * bitmap and the progress dialog change. A lasso takes two calls: closing it reports action 5, and
 * only a later setInsideCut cuts. Listeners are told the stack sizes and a code for each finished
 * action.
 */
package com.alrarix.motobikerider.photosuit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * The eraser screen's editing view. It draws a mutable copy of the image given to setImageBitmap
 * and edits it by touch in MODE 1 manual erase, 2 auto erase, 3 lasso and 4 restore (from
 * EraserActivity.bitmapShader, which shares the bitmap's coordinates). In MODE 0 it takes no
 * touches, so they reach the layout's zoom listener. Touches come in the view's own coordinates
 * and the image matrix maps them to bitmap pixels. The zoom scales the parent layout, which the
 * view's coordinates do not see, so radius and offset (screen pixels) are divided by the zoom.
 * Every finished stroke, auto erase or cut keeps the bitmap from before it as one undo step.
 */
public class LogicalView extends AppCompatImageView {

    /**
     * Called after every change to either stack, with whether the stack is non-empty and its size.
     */
    public interface UndoRedoListener {
        void onUndoChanged(boolean enabled, int undoCount);

        void onRedoChanged(boolean enabled, int redoCount);
    }

    /**
     * onSeekVisibilityChanged gets 0 when a finger goes down and 1 when it lifts. onActionChanged
     * gets 1 for erase, 2 for auto erase, 3 for a lasso cut, 4 for restore, or 5 when a lasso
     * closes and waits for setInsideCut.
     */
    public interface ActionListener {
        void onSeekVisibilityChanged(int mode);

        void onActionChanged(int mode);
    }

    /**
     * showProgress sets this anew each time, and it is dismissed on the main thread when the work
     * it covers is posted back.
     */
    public ProgressDialog progressDialog;

    /**
     * getFinalBitmap returns this object itself, so later strokes show in it until an undo, a redo
     * or a cut puts another bitmap in its place.
     */
    private Bitmap workingBitmap;
    /**
     * Holds whole bitmaps from before each step, newest last. redoList holds the bitmaps that undo
     * replaced, and any new step clears it.
     */
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();
    private UndoRedoListener undoRedoListener;
    private ActionListener actionListener;
    private ShaderView shaderView;
    /**
     * Workers post here, so the bitmap, the stacks and the dialog are changed only on the main
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private int mode = 0;
    private boolean touchEnabled = true;
    /**
     * Brush half-size and the brush's lift above the finger, in screen pixels; onTouchEvent
     * divides both by the zoom.
     */
    private int radius = 20;
    private int offset = 75;
    private boolean roundBrush = true;
    // The threshold bar starts at progress 20, which stands for 30.
    private int threshold = 30;
    /**
     * Must match the parent layout's scale. At 2, a 20px radius covers 10 view units.
     */
    private float zoomScale = 1f;

    // The gesture in progress: its mode, the bitmap before it, the last brush point in bitmap
    // pixels, and the brush centre in view coordinates for the outline.
    private int touchMode;
    private boolean fingerDown;
    private Bitmap strokeBefore;
    private float lastX;
    private float lastY;
    private float brushViewX;
    private float brushViewY;
    // The lasso path in bitmap pixels, pending until setInsideCut.
    private Path lassoPath;
    // The seed of the last auto erase, kept while it is the newest step so applyThreshold can redo
    // it.
    private boolean autoIsLast;
    private int autoX;
    private int autoY;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LogicalView(Context context) {
        super(context);
        // CLEAR wipes whatever the brush covers to fully transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // SRC replaces pixels, alpha included, with the shader's, so restored areas get back the
        // unedited image's own alpha.
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Copies into a mutable ARGB_8888 bitmap because a Canvas can draw only into a mutable
        // bitmap, and the caller's bitmap is left unedited.
        showBitmap(bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true));
    }

    private void showBitmap(Bitmap bm) {
        workingBitmap = bm;
        // Skips the copy; it is used only for bitmaps the view already owns, such as undo entries
        // and cut results.
        super.setImageBitmap(bm);
    }

    public Bitmap getFinalBitmap() {
        return workingBitmap;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Leaving lasso mode drops an unapplied path, so it is no longer drawn and setInsideCut
        // has nothing to cut.
        if (mode != 3) {
            lassoPath = null;
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRoundBrush(boolean round) {
        roundBrush = round;
    }

    public boolean isRoundBrush() {
        return roundBrush;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    public void setShaderView(ShaderView shaderView) {
        this.shaderView = shaderView;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN turns down the whole gesture, so its later events go
            // elsewhere, such as the zoom listener in mode 0.
            if (!touchEnabled || mode == 0 || workingBitmap == null) {
                return false;
            }
            // The mode is fixed when the gesture starts, so a setMODE call during a stroke does
            // not change the tool partway through.
            touchMode = mode;
        } else if (!fingerDown) {
            // Ignores the events of gestures this view did not accept.
            return false;
        }
        brushViewX = event.getX();
        // The brush sits offset screen pixels above the finger, so the finger does not hide it.
        // Dividing by the zoom turns this into view units: an offset of 75 at zoom 1.5 is 50
        // units.
        brushViewY = event.getY() - offset / zoomScale;
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float[] point = {brushViewX, brushViewY};
        toBitmap.mapPoints(point);
        float x = point[0];
        float y = point[1];
        // mapRadius turns the brush radius into bitmap pixels. If the image is drawn at half size
        // and the zoom is 1, a 20px radius becomes 40 bitmap pixels.
        float r = toBitmap.mapRadius(radius / zoomScale);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                fingerDown = true;
                if (actionListener != null) {
                    actionListener.onSeekVisibilityChanged(0);
                }
                if (touchMode == 3) {
                    lassoPath = new Path();
                    lassoPath.moveTo(x, y);
                } else if (touchMode != 2) {
                    // This copy, taken before the first stamp, becomes the undo step when the
                    // finger lifts.
                    strokeBefore = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // A zero-length segment puts the brush down at the touch point.
                    stampLine(x, y, x, y, r);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 3) {
                    lassoPath.lineTo(x, y);
                } else if (touchMode != 2) {
                    // lastX and lastY still hold the previous event's bitmap point, because they
                    // are updated only after the switch.
                    stampLine(lastX, lastY, x, y, r);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                if (actionListener != null) {
                    actionListener.onSeekVisibilityChanged(1);
                }
                if (touchMode == 3) {
                    lassoPath.close();
                    // The path stays pending and is only drawn; no undo step exists until
                    // setInsideCut applies it.
                    notifyAction(5);
                } else if (touchMode == 2) {
                    // Auto erase runs once, seeded at the integer pixel under the lift point;
                    // moves before that do nothing.
                    autoErase((int) x, (int) y, false);
                } else {
                    pushUndo(strokeBefore);
                    strokeBefore = null;
                    // Erase reports 1 and restore reports 4.
                    notifyAction(touchMode == 1 ? 1 : 4);
                }
                break;
            default:
                // Other actions, such as a second finger, are consumed without drawing or moving
                // the brush.
                return true;
        }
        lastX = x;
        lastY = y;
        // Raw X is the finger's place on the screen, not affected by the zoom, so the magnifier
        // side follows where the finger actually is.
        updateMagnifier(x, y, r, event.getRawX());
        invalidate();
        return true;
    }

    /**
     * Clears (erase) or paints back from the unedited image (restore) the brush shape along the
     * segment, stamped at most half a radius apart so a fast drag leaves no gaps.
     */
    private void stampLine(float fromX, float fromY, float toX, float toY, float r) {
        Canvas canvas = new Canvas(workingBitmap);
        Paint paint = clearPaint;
        if (touchMode == 4) {
            // The shader is set at each stamp, so restore uses EraserActivity.bitmapShader as it
            // is at that moment.
            restorePaint.setShader(EraserActivity.bitmapShader);
            paint = restorePaint;
        }
        float distance = (float) Math.hypot(toX - fromX, toY - fromY);
        // Stamps are spaced by half a radius, but by no less than 1 pixel. A 50-pixel drag with r
        // 10 gives ceil(50 / 5) = 10 steps, which is 11 stamps counting both ends.
        int steps = Math.max(1, (int) Math.ceil(distance / Math.max(1f, r / 2)));
        for (int i = 0; i <= steps; i++) {
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            if (roundBrush) {
                canvas.drawCircle(x, y, r, paint);
            } else {
                // A square brush has a side of 2r, centred on the point.
                canvas.drawRect(x - r, y - r, x + r, y + r, paint);
            }
        }
    }

    /**
     * While a finger is down in erase, auto erase or restore, the shader view shows the image
     * around the brush point at its on-screen size, in the top corner away from the finger.
     */
    private void updateMagnifier(float x, float y, float r, float rawX) {
        if (shaderView == null) {
            return;
        }
        if (!fingerDown || touchMode == 3) {
            // Outside a brush stroke, the shader view gets no paints.
            shaderView.setDrawParams(null, null, 0, false, false, false);
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A finger on the right half puts the magnifier at the left, its centre circleRadius in
        // from that edge, and the other way round.
        boolean alignLeft = rawX > screenWidth / 2f;
        float centreX = alignLeft ? shaderView.circleRadius : screenWidth - shaderView.circleRadius;
        // radius is in screen pixels and r in bitmap pixels, so this is screen pixels per bitmap
        // pixel.
        float scale = radius / r;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Scaling and then translating puts bitmap point (x, y) at (centreX, circleRadius), since
        // x * scale + centreX - x * scale = centreX.
        matrix.postTranslate(centreX - x * scale, shaderView.circleRadius - y * scale);
        // Built from workingBitmap after this event's stamp, so the magnifier shows the current
        // edit.
        BitmapShader shader = new BitmapShader(workingBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        shaderView.setDrawParams(paint, outlinePaint, radius, true, alignLeft, !roundBrush);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fingerDown && touchMode != 3) {
            // Dividing by the zoom gives the outline the same size on screen as the radius the
            // user chose.
            float r = radius / zoomScale;
            if (roundBrush) {
                canvas.drawCircle(brushViewX, brushViewY, r, outlinePaint);
            } else {
                canvas.drawRect(brushViewX - r, brushViewY - r, brushViewX + r, brushViewY + r, outlinePaint);
            }
        }
        if (lassoPath != null) {
            canvas.save();
            // The lasso path is in bitmap pixels, so the image matrix is applied to place it over
            // the drawn image.
            canvas.concat(getImageMatrix());
            canvas.drawPath(lassoPath, outlinePaint);
            canvas.restore();
        }
    }

    /**
     * Does the last auto erase again, from the bitmap before it, with the current threshold. Does
     * nothing once another step, an undo or a redo has come after it.
     */
    public void applyThreshold() {
        // autoIsLast ensures that undoList's last entry is the bitmap from before that auto erase.
        if (autoIsLast && !undoList.isEmpty()) {
            autoErase(autoX, autoY, true);
        }
    }

    /**
     * Clears the 4-connected area of opaque pixels whose red, green and blue each lie within the
     * threshold of the seed's, on a worker thread behind the progress dialog.
     */
    private void autoErase(final int x, final int y, final boolean again) {
        final int width = workingBitmap.getWidth();
        final int height = workingBitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        // A repeat starts from the saved before-bitmap, not from the erased one, so the new
        // threshold replaces the last result and adds no undo step.
        final Bitmap before = again ? undoList.get(undoList.size() - 1) : workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        final int[] pixels = new int[width * height];
        before.getPixels(pixels, 0, width, 0, 0, width, height);
        final int seed = pixels[y * width + x];
        // A transparent seed is left alone, so tapping already-erased space does nothing and shows
        // no dialog.
        if (Color.alpha(seed) == 0) {
            return;
        }
        // Copied once, so a threshold change during the fill does not affect the running worker.
        final int limit = threshold;
        showProgress();
        new Thread(new Runnable() {
            public void run() {
                // A pixel is cleared when it is queued, so none is queued twice.
                int[] queue = new int[width * height];
                // head and tail index the queue breadth-first. tail never passes width * height,
                // because each pixel is queued at most once.
                int head = 0;
                int tail = 0;
                queue[tail++] = y * width + x;
                // The seed is cleared before the loop, so it is never queued again as a neighbour.
                pixels[y * width + x] = Color.TRANSPARENT;
                while (head < tail) {
                    int index = queue[head++];
                    int px = index % width;
                    int py = index / width;
                    // Left, right, up and down neighbours as flat indexes, or -1 at an edge. With
                    // width 100, index 205 is (5, 2), and its neighbours are 204, 206, 105 and
                    // 305.
                    int[] next = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1, py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
                    for (int n : next) {
                        // Each pixel is compared with the seed, not with its neighbour, so the
                        // fill cannot creep through slowly changing shades. A seed red of 115 with
                        // threshold 30 accepts reds from 85 to 145. Transparent pixels stop the
                        // fill, but partly transparent ones do not.
                        if (n >= 0 && Color.alpha(pixels[n]) != 0
                                && Math.abs(Color.red(pixels[n]) - Color.red(seed)) <= limit
                                && Math.abs(Color.green(pixels[n]) - Color.green(seed)) <= limit
                                && Math.abs(Color.blue(pixels[n]) - Color.blue(seed)) <= limit) {
                            pixels[n] = Color.TRANSPARENT;
                            queue[tail++] = n;
                        }
                    }
                }
                // The result is applied on the main thread, in the order the workers finish.
                uiHandler.post(new Runnable() {
                    public void run() {
                        if (!again) {
                            // A repeat keeps the existing undo entry, which already holds the
                            // before-bitmap.
                            pushUndo(before);
                        }
                        // Every pixel is overwritten, so for a repeat the previous auto result is
                        // fully replaced.
                        workingBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                        // Set after pushUndo, which clears it.
                        autoIsLast = true;
                        autoX = x;
                        autoY = y;
                        invalidate();
                        progressDialog.dismiss();
                        notifyAction(2);
                    }
                });
            }
        }).start();
    }

    /**
     * Applies the pending lasso path: clears what lies inside it, or everything outside it.
     */
    public void setInsideCut(boolean inside) {
        if (workingBitmap == null || lassoPath == null || fingerDown) {
            return;
        }
        // The fill type is set on a copy. WINDING covers the inside and INVERSE_WINDING everything
        // outside, and the CLEAR paint erases the covered area.
        final Path path = new Path(lassoPath);
        path.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
        // Cleared at once, so a second call made before the worker ends returns early.
        lassoPath = null;
        // The shown bitmap itself becomes the undo entry; the cut is drawn on a copy, which then
        // takes its place.
        final Bitmap before = workingBitmap;
        showProgress();
        new Thread(new Runnable() {
            public void run() {
                // The copy and the cut happen off the main thread; only the swap is posted back.
                final Bitmap cut = before.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(cut).drawPath(path, clearPaint);
                uiHandler.post(new Runnable() {
                    public void run() {
                        pushUndo(before);
                        showBitmap(cut);
                        progressDialog.dismiss();
                        notifyAction(3);
                    }
                });
            }
        }).start();
    }

    private void showProgress() {
        // Indeterminate and not cancelable, so it stays up until the posted result dismisses it.
        progressDialog = ProgressDialog.show(getContext(), "", "Please wait...", true);
        progressDialog.setCancelable(false);
    }

    private void pushUndo(Bitmap before) {
        undoList.add(before);
        redoList.clear();
        // Any new step ends the chance to repeat the last auto erase with a new threshold.
        autoIsLast = false;
        notifyUndoRedo();
    }

    public void undo() {
        if (undoList.isEmpty()) {
            return;
        }
        // The shown bitmap moves to the redo stack and the newest before-bitmap takes its place,
        // so every entry on either stack is a full image.
        redoList.add(workingBitmap);
        showBitmap(undoList.remove(undoList.size() - 1));
        // After an undo or a redo, the top of undoList no longer belongs to the last auto erase.
        autoIsLast = false;
        notifyUndoRedo();
    }

    public void redo() {
        if (redoList.isEmpty()) {
            return;
        }
        undoList.add(workingBitmap);
        showBitmap(redoList.remove(redoList.size() - 1));
        autoIsLast = false;
        notifyUndoRedo();
    }

    private void notifyUndoRedo() {
        if (undoRedoListener != null) {
            undoRedoListener.onUndoChanged(!undoList.isEmpty(), undoList.size());
            undoRedoListener.onRedoChanged(!redoList.isEmpty(), redoList.size());
        }
    }

    private void notifyAction(int code) {
        if (actionListener != null) {
            actionListener.onActionChanged(code);
        }
    }
}
