/*
 * Keeps an ordered list of stickers that are drawn after the children, with the last added on top.
 * On each ACTION_DOWN it hit-tests from the top of the list. It then either captures the gesture
 * for the sticker found or passes the whole gesture to the children. While a sticker is captured,
 * each move applies an incremental translate, scale and rotate to its matrix. It gets these by
 * comparing the current pointer positions with those remembered from the previous event in last
 * and lastCount.
 */
package com.alrarix.motobikerider.photosuit.stikerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picture (its children) and draws the stickers over it. A touch that lands on a sticker
 * drags the topmost one under the finger; with two fingers it is scaled and rotated about their
 * midpoint. Other touches go to the children. While locked, every touch goes to the children.
 */
public class StickerView extends FrameLayout {
    /**
     * Insertion order is drawing order; findSticker walks the list backwards so the topmost
     * sticker wins.
     */
    private final List<DrawableSticker> stickers = new ArrayList<>();
    /**
     * The sticker that owns the current gesture; set only on ACTION_DOWN and cleared on UP or
     * CANCEL.
     */
    private DrawableSticker current;
    private boolean locked;
    /**
     * The x and y of up to two pointers from the previous event; only the first lastCount pairs
     * are valid.
     */
    private final float[] last = new float[4];
    private int lastCount;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawableSticker(DrawableSticker sticker) {
        // Resets the matrix to a pure translation that centres the sticker; a 200 by 100 view and
        // a 50 by 20 sticker give an offset of 75, 40.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        invalidate();
    }

    public void addTextSticker(TextSticker sticker) {
        addDrawableSticker(sticker);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always sit above the picture.
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The lock is read only when a gesture starts, so a drag already under way carries on
            // after setLocked(true).
            current = locked ? null : findSticker(event.getX(), event.getY());
        }
        if (current == null) {
            return super.dispatchTouchEvent(event);
        }
        // With more than two fingers down, only the first two count.
        int count = Math.min(event.getPointerCount(), 2);
        // A move is applied only when the finger count matches the previous event. When a finger
        // is added or lifted there is no jump; that event just refreshes last.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            move(event, count);
        }
        // The next move goes on from the first two fingers that remain down.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        lastCount = 0;
        // Example: with three pointers and index 1 lifted, pointers 0 and 2 are stored and
        // lastCount becomes 2.
        for (int i = 0; i < event.getPointerCount() && lastCount < 2; i++) {
            if (i != lifted) {
                last[2 * lastCount] = event.getX(i);
                last[2 * lastCount + 1] = event.getY(i);
                lastCount++;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = null;
        }
        // Consuming every event of a captured gesture keeps that gesture from reaching the
        // children.
        return true;
    }

    private void move(MotionEvent event, int count) {
        Matrix matrix = current.getMatrix();
        float x = event.getX(0), y = event.getY(0);
        if (count == 1) {
            // With one finger this is a plain translation by the pointer's displacement since the
            // previous event.
            matrix.postTranslate(x - last[0], y - last[1]);
        } else {
            float x1 = event.getX(1), y1 = event.getY(1);
            float midX = (x + x1) / 2, midY = (y + y1) / 2;
            // Translating first, then scaling and rotating about the new midpoint, keeps the point
            // under the fingers' centre following them.
            matrix.postTranslate(midX - (last[0] + last[2]) / 2, midY - (last[1] + last[3]) / 2);
            float oldDistance = (float) Math.hypot(last[2] - last[0], last[3] - last[1]);
            // Guards the division when the two previous pointers coincided; then only translation
            // and rotation apply.
            if (oldDistance > 0) {
                // Example: fingers that move from 100 px to 150 px apart give a scale of 1.5.
                float scale = (float) Math.hypot(x1 - x, y1 - y) / oldDistance;
                matrix.postScale(scale, scale, midX, midY);
            }
            // The change in angle of the line between the fingers, in radians; going from
            // horizontal to vertical gives π/2, which becomes 90 degrees.
            double turn = Math.atan2(y1 - y, x1 - x) - Math.atan2(last[3] - last[1], last[2] - last[0]);
            matrix.postRotate((float) Math.toDegrees(turn), midX, midY);
        }
        invalidate();
    }

    private DrawableSticker findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            DrawableSticker sticker = stickers.get(i);
            point[0] = x;
            point[1] = y;
            // Maps the touch back into the sticker's own coordinates, so the box test below also
            // holds for rotated and scaled stickers.
            sticker.getMatrix().invert(inverse);
            inverse.mapPoints(point);
            // Points on the edges count as inside.
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }
}
