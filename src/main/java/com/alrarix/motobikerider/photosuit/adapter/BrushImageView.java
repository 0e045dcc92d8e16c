/*
 * An image view that paints a brush marker over its image: a small solid red dot at (centerX,
 * centerY) and a larger translucent red circle drawn offsetY above it. The public fields are
 * changed by outside code and take effect on the next draw.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

public class BrushImageView extends AppCompatImageView {


    DisplayMetrics metrics = getResources().getDisplayMetrics();
    /**
     * Truncated to a whole number, so on a density of 2.75 every size below uses 2: centerX
     * becomes 166 × 2 = 332 px.
     */
    int density = (int)metrics.density;

    public float offsetY = (100 * density);
    public float centerX = (166 * density);
    public float centerY = (200 * density);
    public float innerRadius = (3 * density);
    public float outerRadius = (33 * density);

    /**
     * 200 out of 255 keeps the outer circle see-through.
     */
    int alpha = 200;

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Saved here and restored at the end, so the canvas leaves as it came.
        canvas.save();

        // The centre dot is drawn only while the circle is raised. At an offset of 0, the outer
        // circle sits on the centre and would cover the dot.
        if (this.offsetY > 0) {
            Paint iCircle = new Paint();
            iCircle.setColor(Color.argb(255, 255, 0, 0));
            iCircle.setAntiAlias(true);
            canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, iCircle);
        }
        Paint oCircle = new Paint();
        oCircle.setColor(Color.argb(this.alpha, 255, 0, 0));
        oCircle.setAntiAlias(true);
        canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.outerRadius, oCircle);
        canvas.restore();
    }

}
