/*
 * A RelativeLayout that, given a positive aspect ratio in XML, takes the width its parent offers
 * and forces its height to that width divided by the ratio. The ratio is read once at inflation
 * and used on every measure pass; with none set, the layout measures as a normal RelativeLayout.
 */
package com.alrarix.motobikerider.photosuit.frame_module.instagellry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alrarix.motobikerider.photosuit.R;

public class FitWidthRelativeLayout extends RelativeLayout {

    /**
     * Width over height. 0 disables the ratio sizing, and the one- and three-argument constructors
     * leave it at 0 because only the two-argument constructor reads the attribute.
     */
    protected float aspectRatio;

    public FitWidthRelativeLayout(Context context) {
        super(context);
    }

    public FitWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Extract Aspect Ratio from XML
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioView, 0, 0);
        try {
            aspectRatio = a.getFloat(R.styleable.AspectRatioView_aspectRatio, 0f);
        } finally {
            // The array goes back to the framework's pool here, so it must not be used after; the
            // finally makes this happen even when reading the float fails.
            a.recycle();
        }
    }

    public FitWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A positive ratio triggers a second, exact measure that also remeasures the children
        // against the fixed box: width is the spec's size in any mode, height is round(width /
        // ratio), e.g. 1200 px at ratio 0.75 gives 1600 px.
        if(aspectRatio > 0) {
            //Set Width
            int width = MeasureSpec.getSize(widthMeasureSpec);

            //Set height according to Ratio
            int height = Math.round((float)MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);

            //Set dimensions
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
