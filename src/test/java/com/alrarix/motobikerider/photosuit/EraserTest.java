/*
 * Robolectric tests for EraserActivity, driven by touches on its LogicalView. Each test puts a
 * photo in ImageHolder.sourceBitmap, builds the activity and waits until the editing view has been
 * added and laid out. Photo coordinates are then converted to final-bitmap coordinates for pixel
 * checks, and through the view's image matrix for touches. Undo and redo counts are read from two
 * text views. The result handed back is read from the static ResultHolder.erasedBitmap, which is
 * cleared before each test.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.eraser.ResultHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The eraser screen as the suit editor opens it, with a 320x200 photo: red (x < 100), a lighter red
 * within the auto threshold (100 <= x < 160) and purple beyond it. Points are given in photo pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private static final int RED = Color.rgb(200, 0, 0);
    /**
     * Differs from RED only by 20 in red, while PURPLE differs by 100 in blue.
     */
    private static final int LIGHT_RED = Color.rgb(220, 0, 0);
    private static final int PURPLE = Color.rgb(200, 0, 100);

    /**
     * Redrawn before every test, so no erasing carries over between tests.
     */
    private Bitmap photo;
    private EraserActivity activity;
    private LogicalView view;
    /**
     * Final-bitmap pixels per photo pixel, set in open once layout has run.
     */
    private float scale;

    @Before
    public void drawPhoto() {
        photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 200; y++) {
                // The bands depend only on x, so every row holds the same three colours.
                photo.setPixel(x, y, x < 100 ? RED : x < 160 ? LIGHT_RED : PURPLE);
            }
        }
        // Cleared so a result left by an earlier test can't satisfy a later check.
        ResultHolder.erasedBitmap = null;
    }

    private void open(Bitmap source) {
        ImageHolder.sourceBitmap = source;
        activity = Robolectric.buildActivity(EraserActivity.class).setup().get();
        // Runs a second of main-looper time so delayed work posted during setup executes. With no
        // photo, open stops here and the test only waits for the activity to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        if (source == null) {
            return;
        }
        ViewGroup main = activity.findViewById(R.id.main_rel);
        // The LogicalView is main_rel's second child. A non-zero width shows layout has run, which
        // getFinalBitmap and the image matrix need.
        Waits.until("the editing view", () -> main.getChildCount() == 2 && main.getChildAt(1).getWidth() > 0);
        view = (LogicalView) main.getChildAt(1);
        // The photo sits inside a 42 px border (42 dp at mdpi), all scaled to fit the screen.
        scale = view.getFinalBitmap().getWidth() / (float) (photo.getWidth() + 84);
    }

    @Test
    public void manualStrokeClearsAtTheOffsetRestoreBringsItBackUndoAndRedo() {
        open(photo);
        click(R.id.eraserManualButton);
        stroke(200, 40, 250, 40);
        // The pixel under the brush centre is cleared after a manual stroke.
        assertEquals(0, Color.alpha(pixel(225, 40)));
        // 75 screen pixels below, under the finger, the photo stays.
        assertEquals(PURPLE, pixel(225, 40 + 75 / scale));
        assertCounts(1, 0);

        // Repair mode restores the same span, and each stroke adds one undo step.
        click(R.id.eraserRepairButton);
        stroke(200, 40, 250, 40);
        assertEquals(PURPLE, pixel(225, 40));
        assertCounts(2, 0);

        click(R.id.btn_undo);
        // Undo and redo take effect later, so the pixel is polled rather than checked at once.
        Waits.until("the undo", () -> Color.alpha(pixel(225, 40)) == 0);
        assertCounts(1, 1);
        click(R.id.btn_redo);
        Waits.until("the redo", () -> pixel(225, 40) == PURPLE);
        assertCounts(2, 0);
    }

    @Test
    public void autoEraseClearsTheTouchedColourUpToTheThreshold() {
        open(photo);
        click(R.id.AutoEraserButton);
        // Down, move and up on a single RED point start auto erase. The closing progress dialog
        // marks its end.
        stroke(50, 100, 50, 100);
        Waits.until("the auto erase", () -> !view.progressDialog.isShowing());
        assertEquals(0, Color.alpha(pixel(50, 100)));
        // LIGHT_RED at x=130 is cleared too because it lies within the threshold. PURPLE stays at
        // both checked points, including one near the bottom edge.
        assertEquals(0, Color.alpha(pixel(130, 20)));
        assertEquals(PURPLE, pixel(240, 100));
        assertEquals(PURPLE, pixel(170, 190));
        assertCounts(1, 0);
    }

    @Test
    public void lassoCutsInsideThenOutside() {
        open(photo);
        click(R.id.lay_lasso_bnt);
        // The rectangle 20..90 by 20..80 lies wholly in the RED band.
        lasso(20, 20, 90, 80);
        click(R.id.inside_cut_lay);
        Waits.until("the inside cut", () -> !view.progressDialog.isShowing());
        assertEquals(0, Color.alpha(pixel(55, 50)));
        // Outside the loop, the LIGHT_RED band is untouched by an inside cut.
        assertEquals(LIGHT_RED, pixel(130, 50));

        lasso(180, 20, 300, 80);
        // The outside cut keeps only the second rectangle. It clears everything else, including
        // the LIGHT_RED band and rows below the rectangle.
        click(R.id.outside_cut_lay);
        Waits.until("the outside cut", () -> !view.progressDialog.isShowing());
        assertEquals(PURPLE, pixel(240, 50));
        assertEquals(0, Color.alpha(pixel(130, 50)));
        assertEquals(0, Color.alpha(pixel(240, 150)));
        assertCounts(2, 0);
    }

    @Test
    public void nextHandsBackThePhotoWithTheErasedAreaTransparent() {
        open(photo);
        click(R.id.eraserManualButton);
        stroke(200, 40, 250, 40);
        click(R.id.ViewNextImg);

        // The result has the photo's own size, without the border and screen scaling, so photo
        // coordinates index it directly.
        Bitmap result = ResultHolder.erasedBitmap;
        assertEquals(photo.getWidth(), result.getWidth());
        assertEquals(photo.getHeight(), result.getHeight());
        assertEquals(0, Color.alpha(result.getPixel(225, 40)));
        // Row 150 lies well below the stroke at row 40 and keeps its colour.
        assertEquals(PURPLE, result.getPixel(225, 150));
        assertEquals(RED, result.getPixel(50, 100));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPhotoTheScreenWarnsAndCloses() {
        open(null);
        // Without a photo the activity finishes by itself, with a toast and a cancelled result.
        Waits.until("the import error", () -> activity.isFinishing());
        assertEquals(activity.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets posted UI work run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the brush centre, which is the 75 px offset above the finger, between photo points. */
    private void stroke(float fromX, float fromY, float toX, float toY) {
        // All events share one down time, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(t, MotionEvent.ACTION_MOVE, toX, toY);
        touch(t, MotionEvent.ACTION_UP, toX, toY);
    }

    private void lasso(float left, float top, float right, float bottom) {
        long t = SystemClock.uptimeMillis();
        // Visits top-left, top-right, bottom-right and bottom-left in one gesture; no event is
        // sent back at the starting corner.
        touch(t, MotionEvent.ACTION_DOWN, left, top);
        touch(t, MotionEvent.ACTION_MOVE, right, top);
        touch(t, MotionEvent.ACTION_MOVE, right, bottom);
        touch(t, MotionEvent.ACTION_MOVE, left, bottom);
        touch(t, MotionEvent.ACTION_UP, left, bottom);
    }

    private void touch(long downTime, int action, float x, float y) {
        // Maps a photo point to final-bitmap coordinates and then, through the image matrix, to
        // view coordinates.
        float[] p = toBitmap(x, y);
        view.getImageMatrix().mapPoints(p);
        // The finger lands 75 view pixels below the mapped point so that the offset brush centre
        // falls on it.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p[0], p[1] + 75, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float[] toBitmap(float x, float y) {
        // Adds the 42-pixel border, then scales. For example, photo x=225 becomes (225+42)*scale.
        return new float[] {(x + 42) * scale, (y + 42) * scale};
    }

    private int pixel(float x, float y) {
        float[] p = toBitmap(x, y);
        // Rounds to the nearest final-bitmap pixel rather than truncating.
        return view.getFinalBitmap().getPixel(Math.round(p[0]), Math.round(p[1]));
    }

    private void assertCounts(int undo, int redo) {
        // Idles first so counter text posted after the last action has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(undo), ((TextView) activity.findViewById(R.id.txt_undo)).getText().toString());
        assertEquals(String.valueOf(redo), ((TextView) activity.findViewById(R.id.txt_redo)).getText().toString());
    }
}
