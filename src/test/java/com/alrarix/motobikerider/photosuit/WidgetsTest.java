/*
 * Robolectric tests for three custom views. Two fit-width widgets are built from an attribute set
 * with or without an aspectRatio attribute and measured at a fixed width, and the test reads back
 * the height each one chooses. A CustomTextView must hold the very Typeface object that FontCache
 * returns for the Roboto Light asset.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.alrarix.motobikerider.photosuit.filterhelplib.CustomTextView;
import com.alrarix.motobikerider.photosuit.filterhelplib.FontCache;
import com.alrarix.motobikerider.photosuit.frame_module.instagellry.widget.FitWidthImageView;
import com.alrarix.motobikerider.photosuit.frame_module.instagellry.widget.FitWidthRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fit-width widgets take their height from the aspect ratio; CustomTextView takes its font. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int heightFor(View view, int width) {
        // The width is forced exactly but the height is capped at 50, so a measured height well
        // above 50 shows that the widget sets its own height instead of obeying the parent's
        // limit.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
        assertEquals(width, view.getMeasuredWidth());
        return view.getMeasuredHeight();
    }

    @Test
    public void fitWidthViewsTakeTheirHeightFromTheAspectRatio() {
        AttributeSet ratio = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "1.5").build();
        // The height is the width divided by the ratio, rounded: 1000 / 1.5 = 666.7 gives 667, and
        // 600 / 1.5 gives 400.
        assertEquals(667, heightFor(new FitWidthImageView(context, ratio), 1000));
        assertEquals(400, heightFor(new FitWidthRelativeLayout(context, ratio), 600));
    }

    @Test
    public void withoutARatioTheyMeasureAsUsual() {
        AttributeSet none = Robolectric.buildAttributeSet().build();
        // With no ratio attribute the views measure in the normal way, and an empty image view or
        // layout then measures 0 high.
        assertEquals(0, heightFor(new FitWidthImageView(context, none), 1000));
        assertEquals(0, heightFor(new FitWidthRelativeLayout(context, none), 600));
    }

    @Test
    public void customTextViewUsesTheRobotoLightAsset() {
        CustomTextView text = new CustomTextView(context);
        assertNotNull(text.getTypeface());
        // assertSame, not assertEquals: the cache must hand back the same Typeface instance the
        // view already got for this path.
        assertSame(FontCache.loadTypeface("fonts/RobotoLight.ttf", context), text.getTypeface());
    }
}
