/*
 * Robolectric tests for the effects screen. Each test writes a photo, or raw bytes, into the
 * public Pictures folder and sets the static ImageHolder pick fields. It then clicks the first
 * cell of Gallery's grid and builds SuitEffectActivity from the intent Gallery started. Helpers
 * read back the bitmap the screen shows and tap thumbnails in its preset strip. Pixels are
 * compared against the known colours of the photo's halves. The ImageHolder statics and the
 * Pictures file are shared state, so open sets both before Gallery is built.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.mediapicker.Gallery;
import com.alrarix.motobikerider.photosuit.saveshare.Saveshare_ImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The effects screen, reached from Gallery in edit mode (pickMode 3, pickFolder "Gallry"). */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * Colour of the photo's left half. Every pixel check samples x=10, so it always reads this
     * half and never the blue one.
     */
    private static final int LEFT = Color.rgb(200, 60, 60);

    /** Writes a picture (red-ish left half, blue right half, or the given bytes) and picks it in Gallery. */
    private static SuitEffectActivity open(byte[] bytes) throws Exception {
        // The folder is created first because FileOutputStream does not create missing parent
        // folders.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            // Non-null bytes are written as they are, so a test can supply a file that does not
            // decode as a picture.
            if (bytes != null) {
                out.write(bytes);
            } else {
                Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                photo.eraseColor(LEFT);
                // Overwrites columns 50 to 99 of all 100 rows with blue: offset 0, stride 50,
                // start x=50, y=0, 50 wide and 100 high. That takes exactly 50*100 pixels from
                // blue(5000).
                photo.setPixels(blue(50 * 100), 0, 50, 50, 0, 50, 100);
                // PNG is lossless, so the decoded left half reads back exactly as LEFT, which the
                // first assert of the save test needs.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // These fields are static and outlive each test, so every open sets them again before
        // Gallery is built.
        ImageHolder.pickMode = 3;
        ImageHolder.pickFolder = "Gallry";
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        ((GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The intent Gallery started is taken to build the effects screen, and Gallery's queue of
        // started activities is then emptied.
        Intent next = shadowOf(gallery).getNextStartedActivity();
        shadowOf(gallery).clearNextStartedActivities();
        return Robolectric.buildActivity(SuitEffectActivity.class, next).setup().get();
    }

    /**
     * Fills an array of n identical opaque blue pixels for setPixels.
     */
    private static int[] blue(int n) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, Color.rgb(40, 40, 160));
        return pixels;
    }

    /**
     * Returns null when the ImageView has no drawable, which the unreadable-picture test relies
     * on. Otherwise the drawable is taken to be a BitmapDrawable.
     */
    private static Bitmap shown(SuitEffectActivity screen) {
        ImageView view = screen.findViewById(R.id.imageView);
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Scrolls first so the strip binds a view holder at that position; off-screen positions have
     * none and findViewHolderForAdapterPosition would return null. Idling lets the layout pass run
     * before the click.
     */
    private static void tapPreset(SuitEffectActivity screen, int position) {
        RecyclerView strip = screen.findViewById(R.id.recyclerViewFilter);
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail).performClick();
    }

    @Test
    public void sliderAndPresetChangeThePictureAndSaveWritesAJpegAndOpensSharing() throws Exception {
        SuitEffectActivity screen = open(null);
        assertEquals(LEFT, shown(screen).getPixel(10, 50));

        // The brightness panel is opened before its slider is moved.
        screen.findViewById(R.id.brightnessnew).performClick();
        ((SeekBar) screen.findViewById(R.id.brightnessSeekbar)).setProgress(70);
        // Progress 70 raises each channel of LEFT by 51: red 200 becomes 251 and green and blue 60
        // become 111.
        assertEquals(Color.rgb(251, 111, 111), shown(screen).getPixel(10, 50));

        // The preset result replaces the brightened picture. The sample only has to be grey near
        // 90, with 2 of tolerance.
        tapPreset(screen, 4);
        int grey = shown(screen).getPixel(10, 50);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(90, Color.red(grey), 2);

        // Saving finishes after the click returns, so the test waits until an activity has been
        // queued before reading files.
        screen.findViewById(R.id.next).performClick();
        Waits.until("the share screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Saveshare_ImageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The save folder is named by the save_name string under external storage. Exactly one
        // file there shows a single save was written.
        File[] saved = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.save_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = screen.findViewById(R.id.frame_ff);
        // The JPEG is captured at the frame view's width, not at the photo's 100 pixels.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        // JPEG is lossy, hence the tolerance of 8 on the green of a left-half sample that the grey
        // preset set near 90.
        assertEquals(90, Color.green(jpeg.getPixel(jpeg.getWidth() / 4, jpeg.getHeight() / 2)), 8);
        // The same picture is left in SharedImage.sharedBitmap for the share screen.
        assertEquals(jpeg.getHeight(), SharedImage.sharedBitmap.getHeight());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNoSharing() throws Exception {
        SuitEffectActivity screen = open(null);
        assertTrue(new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.save_name)).createNewFile());
        screen.findViewById(R.id.next).performClick(); // a file stands where the save folder goes
        // The failure arrives later as a toast, hence the wait. No share screen may be started
        // after it.
        Waits.until("the failed save", () -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void eachPanelButtonShowsOnlyItsPanelWhoseSliderFiltersTheOriginal() throws Exception {
        SuitEffectActivity screen = open(null);
        Bitmap original = shown(screen);
        // Each row holds the button, the panel it should reveal and that panel's slider, or 0 for
        // the filter panel, which has no slider.
        int[][] panels = {
                {R.id.contastnew, R.id.contrastLayout, R.id.contrastSeekbar},
                {R.id.blurselect, R.id.vignetteLayout, R.id.vignetteSeekbar},
                {R.id.saturationnew, R.id.saturationLayout, R.id.saturationSeekbar},
                {R.id.huenew, R.id.sharpLayout, R.id.sharpSeekbar},
                {R.id.filternew, R.id.filterLayout, 0}};
        for (int[] panel : panels) {
            screen.findViewById(panel[0]).performClick();
            for (int[] other : panels) {
                // Comparing row arrays by identity picks out the clicked panel; every other panel
                // must be GONE.
                assertEquals(other == panel ? View.VISIBLE : View.GONE, screen.findViewById(other[1]).getVisibility());
            }
            if (panel[2] != 0) {
                ((SeekBar) screen.findViewById(panel[2])).setProgress(25);
                // sameAs compares pixels, so each slider at 25 must change the picture away from
                // the original.
                assertFalse(shown(screen).sameAs(original));
            }
        }
        // Preset 0 brings back exactly the original picture, dropping all the slider changes.
        tapPreset(screen, 0);
        assertTrue(shown(screen).sameAs(original));
    }

    @Test
    public void backAsksOnceAndLeavesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        SuitEffectActivity screen = open(null);
        // The first press only shows a custom toast whose text sits in its txtMsg view.
        screen.onBackPressed();
        assertEquals("Please click BACK again to exit",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtMsg)).getText().toString());
        // Idling 2100 ms, past the two-second window, makes the next press count as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // A press right after the previous one, inside the window, finishes the activity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnreadablePictureShowsNothingAndAPresetLeavesItSo() throws Exception {
        // Bytes that don't decode leave the ImageView without a drawable, and applying preset 3
        // must not create one.
        SuitEffectActivity screen = open("not a picture".getBytes());
        assertNull(shown(screen));
        tapPreset(screen, 3);
        assertNull(shown(screen));
    }
}
