/*
 * Lays out its text in a StaticLayout as wide as the text's widest line. It reports that layout's
 * size plus padding on each side as the sticker size. The setters change only the paint or the
 * fields. The layout, and so the size used for hit tests and centring, changes only when
 * resizeText runs. Drawing places the layout inside the padding, under the same matrix as the base
 * drawable.
 */
package com.alrarix.motobikerider.photosuit.stikerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker that shows text over its drawable. resizeText lays the text out and sizes the sticker
 * to it; call it after the setters.
 */
public class TextSticker extends DrawableSticker {
    /**
     * Pixels added on every side: a 200 by 40 layout gives a 232 by 72 sticker.
     */
    private static final int PADDING = 16;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        super(null);
        // 32 sp converted to pixels with the device's display metrics, so the text size follows
        // the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        // Builds a first layout from the empty text, so getWidth and getHeight work before any
        // setter is called.
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void resizeText() {
        // Rounding the measured width up means the layout is never narrower than the text, so
        // lines break only at explicit newlines.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * PADDING;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * PADDING;
    }

    @Override
    void draw(Canvas canvas) {
        // Draws the base drawable, if one was set, beneath the text.
        super.draw(canvas);
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(PADDING, PADDING);
        layout.draw(canvas);
        canvas.restore();
    }
}
