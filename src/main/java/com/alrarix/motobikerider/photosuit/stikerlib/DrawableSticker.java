/*
 * Pairs a drawable with a matrix that places it on the view. Drawing concatenates that matrix
 * inside a save/restore, so the canvas state outside is left as it was. The size from getWidth and
 * getHeight is what StickerView's hit test compares against.
 */
package com.alrarix.motobikerider.photosuit.stikerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A sticker: a drawable placed over the picture by its matrix. StickerView draws it and moves it.
 */
public class DrawableSticker {
    private Drawable drawable;
    private final Matrix matrix = new Matrix();

    public DrawableSticker(Drawable drawable) {
        setDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /** Maps the sticker's own coordinates (0..width, 0..height) onto the view. */
    public Matrix getMatrix() {
        return matrix;
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // TextSticker passes null here and draws its own content, so a null drawable only skips
        // this step.
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.restore();
    }
}
