/*
 * Image view that, besides its own image, can draw an overlay in the top-left or top-right corner:
 * EraserActivity.backgroundBitmap, a circle filled with a supplied paint, a ring or square
 * outlined with a stroke paint, and the circle1 drawable on top. Every constructor calls
 * setupSizes, which fixes the corner circle at 150 dp. setDrawParams supplies the paints and flags
 * and redraws; nothing extra is drawn until it enables drawing with a non-null fill paint.
 */
package com.alrarix.motobikerider.photosuit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.widget.AppCompatImageView;

public class ShaderView extends AppCompatImageView {
    private Paint strokePaint;
    int circleDiameter;
    int circleRadius;


    private Bitmap circleBitmap;
    private int viewWidth;
    private int ringWidth;
    private boolean isSquareFrame = false;

    private boolean drawEnabled = false;
    private boolean alignLeft = false;

    private Paint shaderPaint = null;


    public ShaderView(Context context) {
        super(context);
        setupSizes(context);
    }

    public ShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSizes(context);
    }

    public ShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSizes(context);
    }


    /**
     * The context is cast to Activity, so the view must be created inside one. viewWidth is the
     * full screen width, so right-hand placement assumes the view spans the screen. At density 2
     * the diameter is 300 px and the radius 150 px.
     */
    public void setupSizes(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        viewWidth = displayMetrics.widthPixels;
        circleDiameter = DensityUtils.dpToPx(context, 150);
        circleRadius = DensityUtils.dpToPx(context, 75);
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle1);
        circleBitmap = Bitmap.createScaledBitmap(circleBitmap, circleDiameter, circleDiameter, true);
    }


    /**
     * ringWidth is the radius of the outlined circle, or half the side of the outlined square.
     * invalidate schedules onDraw with the new values.
     */
    public void setDrawParams(Paint bgPaint, Paint strokePaint, int ringWidth, boolean drawEnabled, boolean alignLeft, boolean isSquareFrame) {
        this.drawEnabled = drawEnabled;
        this.alignLeft = alignLeft;
        this.isSquareFrame = isSquareFrame;
        this.shaderPaint = bgPaint;
        this.strokePaint = strokePaint;
        this.ringWidth = ringWidth;
        invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawEnabled) {
            if (shaderPaint != null) {
                if (alignLeft) {
                    // Drawn unscaled at the corner, so EraserActivity.backgroundBitmap must be set
                    // before drawing is enabled.
                    canvas.drawBitmap(EraserActivity.backgroundBitmap, 0.0F, 0.0F, null);
                    canvas.drawCircle(circleRadius, circleRadius, circleRadius, shaderPaint);
                    if (isSquareFrame) {
                        // The square is centred on the circle: with a radius of 150 and a
                        // ringWidth of 20 it spans 130 to 170 on both axes.
                        canvas.drawRect(circleRadius - ringWidth, circleRadius - ringWidth, circleRadius + ringWidth, circleRadius + ringWidth, strokePaint);
                    } else {
                        canvas.drawCircle(circleRadius, circleRadius, ringWidth, strokePaint);
                    }
                    canvas.drawBitmap(circleBitmap, 0.0F, 0.0F, null);

                } else {
                    // The right-hand overlay starts at screen width minus the diameter: 1080 - 300
                    // = 780, with the circle centred at x = 930.
                    canvas.drawBitmap(EraserActivity.backgroundBitmap, (float) (viewWidth - circleDiameter), 0.0F, null);
                    canvas.drawCircle((float) (viewWidth - circleRadius), (float) circleRadius, (float) circleRadius, shaderPaint);
                    if (isSquareFrame) {
                        canvas.drawRect((float) (viewWidth - circleRadius - ringWidth), (float) (circleRadius - ringWidth), (float) (viewWidth - circleRadius + ringWidth), (float) (circleRadius + ringWidth), strokePaint);
                    } else {
                        canvas.drawCircle((float) (viewWidth - circleRadius), (float) circleRadius, (float) ringWidth, strokePaint);
                    }
                    canvas.drawBitmap(circleBitmap, (float) (viewWidth - circleDiameter), 0.0F, null);


                }
            }
        }




    }


}
