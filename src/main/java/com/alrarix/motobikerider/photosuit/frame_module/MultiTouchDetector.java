/*
 * Tracks a pair of pointers (primary and secondary) across MotionEvents and reports the begin,
 * transform and end of a two-finger gesture to a MultiTouchListener. For each event, updateState
 * compares the current event with a stored previous event to compute the vector between the two
 * pointers, their midpoint as focus, and pressure sums; span and scale factor are computed lazily
 * on request. A transform starts when a second pointer goes down, restarts when a tracked pointer
 * is replaced or another pointer joins, and ends when fewer than two remain. previousEvent
 * advances only when onTransform returns true, so a listener that returns false gets every
 * measurement relative to the event at which the transform began.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchDetector {
    public interface MultiTouchListener {
        boolean onTransformBegin(View view, MultiTouchDetector detector);
        boolean onTransform(View view, MultiTouchDetector detector);
        void onTransformEnd(View view, MultiTouchDetector detector);
    }

    /**
     * Lets listeners skip onTransformEnd.
     */
    public static abstract class SimpleMultiTouchListener implements MultiTouchListener {
        @Override
        public void onTransformEnd(View view, MultiTouchDetector detector) {
        }
    }

    private final MultiTouchListener listener;
    private float focusX;
    private float focusY;
    /**
     * True between a successful onTransformBegin and the reset that ends the gesture.
     * ImageTouchHandler reads it to suspend single-finger drags.
     */
    private boolean inProgress;
    /**
     * Copies obtained with MotionEvent.obtain are owned here and are recycled before being
     * replaced or dropped, as updateState and reset do.
     */
    private MotionEvent previousEvent;
    private MotionEvent currentEvent;
    private float currentSpan;
    private float prevSpan;
    private float scaleFactor;
    /**
     * Set when a tracked pointer is missing from either event; after that, every event is ignored
     * until a reset.
     */
    private boolean ended;
    private float deltaX;
    private float deltaY;
    private float prevDeltaX;
    private float prevDeltaY;
    private float pressureSum;
    private float prevPressureSum;
    /**
     * Chooses which of the old pair stays primary when a new pointer joins an active transform.
     */
    private boolean primaryIsFirst;
    private int primaryPointerId;
    private int secondaryPointerId;
    private Vector2D deltaVector = new Vector2D();

    public MultiTouchDetector(MultiTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first index that is neither excludedIndex nor the index of excludedPointerId, or
     * -1 if there is none. With three pointers, excluding index 0 and a pointer at index 1 gives
     * 2. Pass -1 as excludedIndex to exclude only the pointer id.
     */
    private int findNextPointerIndex(MotionEvent event, int excludedPointerId, int excludedIndex) {
        int count = event.getPointerCount();
        int excludedPointerIndex = event.findPointerIndex(excludedPointerId);
        for (int i = 0; i < count; ++i) {
            if (i == excludedIndex || i == excludedPointerIndex) continue;
            return i;
        }
        return -1;
    }

    /**
     * Requires previousEvent to be non-null; each caller obtains it first or calls only while a
     * transform is active.
     */
    private void updateState(View view, MotionEvent event) {
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
        }
        this.currentEvent = MotionEvent.obtain(event);
        // -1 marks the lazy values as not yet computed for this event.
        this.currentSpan = -1.0f;
        this.prevSpan = -1.0f;
        this.scaleFactor = -1.0f;
        this.deltaVector.set(0, 0);

        MotionEvent prevEvent = this.previousEvent;
        int prevIndexPrimary = prevEvent.findPointerIndex(this.primaryPointerId);
        int prevIndexSecondary = prevEvent.findPointerIndex(this.secondaryPointerId);
        int currIndexPrimary = event.findPointerIndex(this.primaryPointerId);
        int currIndexSecondary = event.findPointerIndex(this.secondaryPointerId);


        // A tracked pointer missing from either event ends the gesture; onTransformEnd is sent
        // only if a transform was running.
        if (prevIndexPrimary < 0 || prevIndexSecondary < 0 || currIndexPrimary < 0 || currIndexSecondary < 0) {
            this.ended = true;
            if (this.inProgress) {
                this.listener.onTransformEnd(view, this);
            }
            return;
        }
        float prevPrimaryX = prevEvent.getX(prevIndexPrimary);
        float prevPrimaryY = prevEvent.getY(prevIndexPrimary);
        float prevSecondaryX = prevEvent.getX(prevIndexSecondary);
        float prevSecondaryY = prevEvent.getY(prevIndexSecondary);

        float currPrimaryX = event.getX(currIndexPrimary);
        float currPrimaryY = event.getY(currIndexPrimary);
        float currSecondaryX = event.getX(currIndexSecondary);
        float currSecondaryY = event.getY(currIndexSecondary);

        this.deltaVector.set(currSecondaryX - currPrimaryX, currSecondaryY - currPrimaryY);

        this.prevDeltaX = prevSecondaryX - prevPrimaryX;
        this.prevDeltaY = prevSecondaryY - prevPrimaryY;
        this.deltaX = currSecondaryX - currPrimaryX;
        this.deltaY = currSecondaryY - currPrimaryY;
        // Focus is the midpoint: primary at (100, 100) and secondary at (200, 300) give a delta of
        // (100, 200) and a focus of (150, 200).
        this.focusX = 0.5f * deltaX + currPrimaryX;
        this.focusY = 0.5f * deltaY + currPrimaryY;

        // The pressure sums feed the quick-move filter in onTouchEvent.
        this.pressureSum = event.getPressure(currIndexPrimary) + event.getPressure(currIndexSecondary);
        this.prevPressureSum = prevEvent.getPressure(prevIndexPrimary) + prevEvent.getPressure(prevIndexSecondary);
    }

    /**
     * Releases both owned events and returns to the idle state. It also clears ended, so every
     * caller, not only the ACTION_DOWN path, re-enables event handling.
     */
    private void reset() {
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }
        this.inProgress = false;
        this.primaryPointerId = MotionEvent.INVALID_POINTER_ID;
        this.secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        this.ended = false;
    }

    /**
     * Distance between the pointers, cached until the next updateState; a delta of (3, 4) gives 5.
     */
    public float getCurrentSpan() {
        if (this.currentSpan == -1.0f) {
            this.currentSpan = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        }
        return this.currentSpan;
    }

    public Vector2D getDeltaVector() {
        return deltaVector;
    }

    public float getFocusX() {
        return this.focusX;
    }

    public float getFocusY() {
        return this.focusY;
    }

    public float getPrevSpan() {
        if (this.prevSpan == -1.0f) {
            this.prevSpan = (float) Math.sqrt(prevDeltaX * prevDeltaX + prevDeltaY * prevDeltaY);
        }
        return this.prevSpan;
    }

    /**
     * Ratio of current to previous span: spans of 5 and 2.5 give 2.0. The previous span comes from
     * previousEvent, which may be several events old.
     */
    public float getScaleFactor() {
        if (this.scaleFactor == -1.0f) {
            this.scaleFactor = this.getCurrentSpan() / this.getPrevSpan();
        }
        return this.scaleFactor;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();

        // Every new gesture starts clean, and this is the only place ended is cleared.
        if (action == MotionEvent.ACTION_DOWN) {
            this.reset();
        }

        // This is the only path where the method returns false.
        if (this.ended) {
            return false;
        }

        if (this.inProgress) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_UP: {
                    // The lifting pointer is still included in this event, so more than two
                    // pointers means a tracked pair can survive.
                    int pointerCount = event.getPointerCount();
                    int actionIndex = event.getActionIndex();
                    int actionPointerId = event.getPointerId(actionIndex);

                    boolean processed = pointerCount > 2;
                    if (pointerCount > 2) {
                        // When a tracked pointer lifts and a spare exists, the current transform
                        // ends and a new one begins with the spare in its place. previousEvent is
                        // re-based on this event, so no jump is measured.
                        if (actionPointerId == this.primaryPointerId) {
                            //find secondary pointer and replace primary
                            int newIndex = findNextPointerIndex(event, this.secondaryPointerId, actionIndex);
                            if (newIndex >= 0) {
                                this.listener.onTransformEnd(view, this);

                                this.primaryPointerId = event.getPointerId(newIndex);
                                this.primaryIsFirst = true;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);

                                updateState(view, event);
                                inProgress = listener.onTransformBegin(view, this);
                            } else {
                                processed = false;
                            }
                        } else if (actionPointerId == this.secondaryPointerId) {
                            //find proper secondary pointer
                            int newIndex = findNextPointerIndex(event, this.primaryPointerId, actionIndex);
                            if (newIndex >= 0) {
                                this.listener.onTransformEnd(view, this);

                                this.secondaryPointerId = event.getPointerId(newIndex);
                                this.primaryIsFirst = false;
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);

                                updateState(view, event);
                                inProgress = listener.onTransformBegin(view, this);
                            } else {
                                processed = false;
                            }
                        }
                        // Whichever pointer lifted, the stored previous event is re-based on this
                        // one and the state refreshed.
                        previousEvent.recycle();

                        previousEvent = MotionEvent.obtain(event);
                        updateState(view, event);
                    }
                    if (!processed) {
                        //just end, too few pointers
                        updateState(view, event);
                        // The pointer that stays down becomes the focus for onTransformEnd and the
                        // primary for any next transform after reset.
                        int nextPointerId = actionPointerId == primaryPointerId ? secondaryPointerId : primaryPointerId;
                        int nextPointer = event.findPointerIndex(nextPointerId);

                        this.focusX = event.getX(nextPointer);
                        this.focusY = event.getY(nextPointer);

                        this.listener.onTransformEnd(view, this);

                        reset();
                        this.primaryPointerId = nextPointerId;
                        primaryIsFirst = true;
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A pointer joining ends the running transform and starts a new one. One of
                    // the old pair, chosen by primaryIsFirst, stays primary, and the newcomer
                    // becomes secondary.
                    this.listener.onTransformEnd(view, this);
                    int oldPrimaryId = primaryPointerId;
                    int oldSecondaryId = secondaryPointerId;
                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    primaryPointerId = primaryIsFirst ? oldPrimaryId : oldSecondaryId;

                    secondaryPointerId = event.getPointerId(event.getActionIndex());

                    int primaryIndex = event.findPointerIndex(primaryPointerId);

                    // If the kept pointer is gone or is the newcomer, the first other pointer is
                    // used instead.
                    if (primaryIndex < 0 || primaryPointerId == secondaryPointerId) {
                        int index = findNextPointerIndex(event, secondaryPointerId, -1);
                        primaryPointerId = event.getPointerId(index);
                    }
                    primaryIsFirst = false;
                    updateState(view, event);
                    inProgress = listener.onTransformBegin(view, this);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    updateState(view, event);
                    // Skips the listener when the summed pressure falls to 67% or less of the
                    // stored previous sum, e.g. from 1.0 to 0.6. The state is still updated for
                    // that event.
                    boolean quickMove = (this.pressureSum / this.prevPressureSum <= 0.67f);
                    if (!quickMove) {
                        boolean handled = this.listener.onTransform(view, this);
                        if (handled) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                }

                // A final UP resets without onTransformEnd, while CANCEL sends onTransformEnd
                // first.
                case MotionEvent.ACTION_UP: {
                    this.reset();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    this.listener.onTransformEnd(view, this);
                    this.reset();
                    break;
                }
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // After reset, the first pointer becomes primary, so the next pointer down can
                    // pair with it.
                    primaryPointerId = event.getPointerId(0);
                    primaryIsFirst = true;
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    this.reset();
                    break;
                }

                // A second pointer starts a transform. The newcomer becomes secondary, and the
                // primary is re-picked if it is missing or is the pointer that just went down.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (this.previousEvent != null) {
                        this.previousEvent.recycle();
                    }
                    this.previousEvent = MotionEvent.obtain(event);
                    int actionIndex = event.getActionIndex();
                    int primaryIndex = event.findPointerIndex(this.primaryPointerId);
                    secondaryPointerId = event.getPointerId(actionIndex);

                    //if current primary pointer is invalid - replace it
                    if (primaryIndex < 0 || primaryIndex == actionIndex) {
                        int index = findNextPointerIndex(event, this.secondaryPointerId, -1);
                        primaryPointerId = event.getPointerId(index);
                    }
                    primaryIsFirst = false;

                    updateState(view, event);
                    // inProgress follows the listener's answer, so a listener returning false from
                    // onTransformBegin never receives onTransform.
                    inProgress = listener.onTransformBegin(view, this);
                    break;
                }
            }
        }

        return true;
    }
}
