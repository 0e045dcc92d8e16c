/*
 * Touch listener that drags, pinch-scales and optionally rotates the view it is attached to, by
 * changing that view's translation, pivot, scale and rotation properties. Every event is first fed
 * to a MultiTouchDetector, whose TransformListener turns two-finger changes into a TransformInfo
 * that applyTransform applies. Single-finger drags are handled in onTouch's switch and skipped
 * while a two-finger transform is in progress. An optional transparent-pixel test can let touches
 * fall through the view, and an optional GestureDetector and TouchCallback also receive the
 * events.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ImageTouchHandler implements View.OnTouchListener {

    /**
     * Gate for isTouchOnTransparentPixel. ACTION_DOWN sets it to whether the touch hit a
     * transparent pixel, and while it is false, MOVE events are answered at once with false.
     */
    boolean touchActive = false;
    GestureDetector gestureDetector = null;
    private boolean pixelHitTest = false;
    /**
     * Copy of the view's drawing taken on ACTION_DOWN and reused for the pixel checks of later
     * events in the same gesture.
     */
    Bitmap cachedBitmap;
    /**
     * rotateEnabled decides whether an angle is measured, and rotationEnabled (off by default)
     * decides whether it is applied. Rotation happens only when both are true.
     */
    public boolean rotateEnabled = true;
    public boolean rotationEnabled = false;
    public boolean scaleEnabled = true;
    public boolean translateEnabled = true;
    private TouchCallback callback = null;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX;
    private float lastY;

    MultiTouchDetector multiTouchDetector = new MultiTouchDetector(new TransformListener());
    /**
     * Bounds the view's absolute scale, not the per-event factor.
     */
    public float maxScale = 8.0f;
    public float minScale = 0.5f;

    /**
     * Returns this so the call can be chained after construction.
     */
    public ImageTouchHandler setRotationEnabled(boolean enable) {
        this.rotationEnabled = enable;
        return this;
    }

    /**
     * Wraps once by 360, so inputs between -540 and 540 end up in [-180, 180]. For example, 190
     * becomes -170 and -200 becomes 160.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180) angle -= 360;
        else if (angle < -180) angle += 360;

        return angle;
    }

    /**
     * Touch deltas are in the view's own coordinates. mapVectors applies the view's scale and
     * rotation but not its translation, turning the delta into a parent-space shift; with scale 2,
     * a delta of (10, 0) adds 20 to translationX.
     */
    private static void translateView(View view, float x, float y) {
        float[] deltaVector = {x, y};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * Changing the pivot of a scaled or rotated view would make it jump. So this maps the local
     * origin before and after the change and subtracts the difference from the translation. With
     * scale 2, moving pivotX from 0 to 50 moves the origin from 0 to -50, so translationX rises by
     * 50 and the view stays where it was drawn.
     */
    private static void setPivotCompensated(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] prevPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float[] currPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);

            float offsetX = currPoint[0] - prevPoint[0];
            float offsetY = currPoint[1] - prevPoint[1];
            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }
    }

    /**
     * The pivot is moved to the gesture focus first, so the scale and rotation that follow happen
     * around the fingers. Scale is clamped after multiplying: at scale 7 with a factor of 1.5, the
     * result 10.5 becomes maxScale 8. Both axes get the same value, taken from scaleX.
     */
    private void applyTransform(View view, TransformInfo info) {
        setPivotCompensated(view, info.pivotX, info.pivotY);
        translateView(view, info.deltaX, info.deltaY);
        float scale = view.getScaleX() * info.scaleFactor;
        scale = Math.max(info.minScale, Math.min(info.maxScale, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);

        if (this.rotationEnabled) {
            float rot = normalizeAngle(view.getRotation() + info.rotationDelta);
            view.setRotation(rot);
        }
    }

    // true when the touch lands on a transparent pixel of the view's drawing
    public boolean isTouchOnTransparentPixel(View view, MotionEvent event) {
        // Any exception, for example when no bitmap has been captured yet, makes the answer false,
        // and onTouch then handles the touch as a normal hit.
        try {
            if (event.getAction() == MotionEvent.ACTION_MOVE && (!touchActive)) {
                return false;
            }
            // An UP after a gesture that started on an opaque pixel re-arms touchActive for the
            // next gesture and frees the cached copy.
            if (event.getAction() == MotionEvent.ACTION_UP && (!touchActive)) {
                touchActive = true;
                if (cachedBitmap != null)
                    cachedBitmap.recycle();
                return false;
            }

            boolean returnFlag = true;
            int[] locations = new int[2];
            // Raw screen coordinates minus the view's screen position give the offset from its
            // on-screen origin. The matrix then turns that offset back by the view's rotation
            // about that origin.
            view.getLocationOnScreen(locations);
            int x = (int) (event.getRawX() - locations[0]);
            int y = (int) (event.getRawY() - locations[1]);
            float ro = view.getRotation();

            Matrix matrix = new Matrix();

            matrix.postRotate(-ro);
            float[] mv = new float[2];
            mv[0] = x;
            mv[1] = y;
            matrix.mapPoints(mv);

            x = (int) mv[0];
            y = (int) mv[1];

            //propration for bitmap
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchActive = true;

                // The drawing cache is enabled only long enough to copy it; the copy outlives the
                // cache, so later events in the gesture can read it.
                view.setDrawingCacheEnabled(true);
                cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                //as view may be scaled compared to the bitmap
                float propor = cachedBitmap.getWidth() / (cachedBitmap.getWidth() * view.getScaleX());
                x = (int) (x * propor);

                propor = cachedBitmap.getHeight() / (cachedBitmap.getHeight() * view.getScaleX());
                y = (int) (y * propor);

                view.setDrawingCacheEnabled(false);
            }

            // A point outside the bitmap counts as not transparent. Inside, only a pixel equal to
            // Color.TRANSPARENT (all zero) gives true.
            if (x < 0 || y < 0 || x > cachedBitmap.getWidth() || y > cachedBitmap.getHeight()) {
                returnFlag = false;
            } else {
                int pixel = cachedBitmap.getPixel(x, y);

                if (pixel != Color.TRANSPARENT) {
                    returnFlag = false;
                }

                // On DOWN, the result also decides whether the rest of the gesture keeps being
                // tested.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchActive = returnFlag;
                }
            }

            if (x >= 0 && y >= 0 && x <= cachedBitmap.getWidth()) {
                cachedBitmap.getHeight();
            }

            return returnFlag;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * When set, the callback is notified on ACTION_DOWN and ACTION_UP of single-pointer handling;
     * neither fires while translateEnabled is false.
     */
    public interface TouchCallback {
        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    /**
     * Per-event transform request. Disabled features carry identity values: zero deltas, factor 1
     * and zero rotation.
     */
    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float scaleFactor;
        public float rotationDelta;
    }

    /**
     * Adapts detector events to applyTransform. lastFocus and lastDirection are captured only in
     * onTransformBegin, so each onTransform measures movement, rotation and pivot from that
     * starting point.
     */
    private class TransformListener extends MultiTouchDetector.SimpleMultiTouchListener {

        private float lastFocusX;
        private float lastFocusY;
        private Vector2D lastDirection = new Vector2D();

        @Override
        public boolean onTransformBegin(View view, MultiTouchDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            // set copies the coordinates, so later changes to the detector's vector do not alter
            // this snapshot.
            lastDirection.set(detector.getDeltaVector());
            return true;
        }

        @Override
        public boolean onTransform(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            info.deltaX = translateEnabled ? detector.getFocusX() - lastFocusX : 0;
            info.deltaY = translateEnabled ? detector.getFocusY() - lastFocusY : 0;
            info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1f;
            info.pivotX = lastFocusX;
            info.pivotY = lastFocusY;
            info.minScale = minScale;
            info.maxScale = maxScale;
            // angleBetween normalizes both vectors in place, including the detector's own delta
            // vector.
            info.rotationDelta = rotateEnabled ? Vector2D.angleBetween(lastDirection, detector.getDeltaVector()) : 0;

            applyTransform(view, info);
            // Returning false keeps the detector from replacing its previous event, so the scale
            // factor keeps comparing against the span at the start of the transform.
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event first, even ones the pixel test then rejects; its return
        // value is ignored.
        multiTouchDetector.onTouchEvent(v, event);

        // Returning false leaves the event unconsumed, so it can reach views beneath.
        if (pixelHitTest && isTouchOnTransparentPixel(v, event)) {
            return false;
        }

        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        // With dragging off, events are still consumed, but no drag, callback or pointer tracking
        // happens.
        if (!translateEnabled) return true;

        int action = event.getAction();
        // ANDing with the masked action still yields just the action code, without the pointer
        // index bits.
        int actionCode = action & event.getActionMasked();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                if (this.callback != null) {
                    this.callback.onTouchDown(v);
                }
                // lastX and lastY are reset only on DOWN and on pointer changes. Event coordinates
                // are relative to the view that translateView moves, so dx on each move is the
                // finger's drift from the grabbed point.
                lastX = event.getX();
                lastY = event.getY();
                this.activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = event.findPointerIndex(this.activePointerId);
                // The tracked pointer may be absent from this event, in which case nothing moves.
                if (pointerIndex == -1) break;

                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Two-finger transforms are left to the detector, so the view is not moved twice.
                if (multiTouchDetector.isInProgress()) break;
                float dx = x - lastX;
                float dy = y - lastY;
                translateView(v, dx, dy);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Pulls the index of the pointer that went up out of the action bits.
                final int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId2 = event.getPointerId(pointerIndex2);
                if (pointerId2 == this.activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    this.activePointerId = event.getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_UP:
                // With the id cleared, later MOVE events arriving without a DOWN find no pointer
                // and do nothing.
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (this.callback == null) break;
                this.callback.onTouchUp(v);
                break;

            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }
}
