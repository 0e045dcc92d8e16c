/*
 * Robolectric tests for the frame and suit browsers, backed by StubServer, which starts once for
 * the class. Before each test, the static ServerUrls and BitmapHolder values are reset and
 * MainActivity is built. The test waits until the catalogue sets ServerUrls.adsUrl, presses Frame
 * and keeps the TabActivity request Home started for a result. Tests build the tabs from that
 * intent, tap a grid cell and wait for the tabs to finish. They then pass the result back to Home
 * with receiveResult to see whether it opens FrameEditActivity or nothing.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.motobikerider.photosuit.biketab.BikeTabActivity;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.FrameAdapter;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.frame_module.smarttab.TabActivity;
import com.alrarix.motobikerider.photosuit.frame_module.stickerview.FrameEditActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.StubServer;

/** The frame browser reached from Home's Frame button, and Home's answer to its result. */
@RunWith(RobolectricTestRunner.class)
public class FrameBrowserTest {
    private MainActivity home;
    private IntentForResult tabsRequest;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void openFrames() throws Exception {
        // Cleared so the wait below sees the value loaded now, not one left by an earlier test.
        ServerUrls.adsUrl = null;
        BitmapHolder.sharedBitmap = null;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("the frames catalogue", () -> ServerUrls.adsUrl != null);
        home.findViewById(R.id.Frame).performClick();
        // The for-result request is kept to build the tabs and answer Home. The plain
        // started-activity queue is drained too, so later null checks on Home see only what it
        // starts after the result.
        tabsRequest = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
    }

    /** Taps the grid's cell as a finger does: down and up on it. */
    static void tap(RecyclerView grid, int position) {
        // getChildAt counts laid-out children, so position means the visible index; it matches the
        // adapter position only while the grid is unscrolled.
        View cell = grid.getChildAt(position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later, both at the cell centre, make one tap gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picture the server replacement serves at host/path. */
    static Bitmap served(String file) throws IOException {
        // Reads the file from stubs/data, relative to the working directory, and decodes it for
        // pixel comparison.
        byte[] png = Files.readAllBytes(Paths.get("stubs/data", file));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static FrameAdapter frames(Fragment tab) {
        return (FrameAdapter) ((RecyclerView) tab.getView().findViewById(R.id.Frame_Grid)).getAdapter();
    }

    @Test
    public void pickedFrameOpensTheEditorShowingIt() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, tabsRequest.intent).setup().get();
        Fragment birthday = tabs.getSupportFragmentManager().getFragments().get(0);
        // The birthday tab lists two frames whose items carry thumbnail URLs; tapping cell 1 below
        // must yield the full frame2.png instead.
        assertEquals(2, frames(birthday).getItemCount());
        assertTrue(frames(birthday).items.get(0).getImageUrl().endsWith("/birthday/thumb1.png"));
        Fragment love = tabs.getSupportFragmentManager().getFragments().get(1);
        assertTrue(frames(love).items.get(1).getImageUrl().endsWith("/love/thumb2.png"));

        tap(birthday.getView().findViewById(R.id.Frame_Grid), 1);
        Waits.until("the frame download", tabs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
        // sameAs compares pixels with the served frame2.png.
        assertTrue(served("photosuit.example/application/frames/birthday/frame2.png").sameAs(BitmapHolder.sharedBitmap));

        // After a RESULT_OK, Home opens the editor, which shows the downloaded bitmap object
        // itself.
        shadowOf(home).receiveResult(tabsRequest.intent, Activity.RESULT_OK, null);
        FrameEditActivity editor = Robolectric.buildActivity(FrameEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ImageView shown = editor.findViewById(R.id.imgbg);
        assertEquals(BitmapHolder.sharedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void frameThatFailsToDownloadOpensNoEditor() {
        // Every first-frame reference is pointed at a file the stub does not serve, so those
        // downloads fail.
        ServerUrls.adsUrl = ServerUrls.adsUrl.replace("/frame1.png", "/gone.png");
        for (int page : new int[] {0, 6, 7, 8}) { // birthday, Diwali, New Year, Dhanteras
            TabActivity tabs = Robolectric.buildActivity(TabActivity.class, tabsRequest.intent).setup().get();
            ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(page, false);
            shadowOf(tabs.getMainLooper()).idle();
            // Page fragments are looked up by the tag form android:switcher:<pager id>:<position>,
            // used by the pager's fragment adapter.
            Fragment tab = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
            tap(tab.getView().findViewById(R.id.Frame_Grid), 0);
            Waits.until("the frame download", tabs::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(tabs).getResultCode());
            // A failed download finishes the tabs with RESULT_CANCELED, and Home then starts
            // nothing.
            shadowOf(home).receiveResult(tabsRequest.intent, shadowOf(tabs).getResultCode(), null);
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void turningTheScreenWhileAFrameDownloadsDoesNotCrash() {
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class, tabsRequest.intent).setup();
        tap(tabs.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.Frame_Grid), 1);
        // Recreating while the download runs destroys the activity that started it. The test
        // passes if the download still completes and idling Home throws nothing.
        tabs.recreate();
        Waits.until("the frame download", () -> BitmapHolder.sharedBitmap != null);
        shadowOf(home.getMainLooper()).idle();
    }

    @Test
    public void suitThatFailsToDownloadIsNotReportedAsPicked() throws IOException {
        // The suit catalogue JSON is read from the stub files, with its first suit pointed at a
        // missing picture, and stored in ServerUrls.shareUrl.
        ServerUrls.shareUrl = new String(Files.readAllBytes(Paths.get("stubs/data/apps.example/application/vectorart/"
                + "manmotobike/newbikephotosuit/bikesuitcollection.json"))).replace("Bikesuit/1.png", "Bikesuit/gone.png");
        BikeTabActivity tabs = Robolectric.buildActivity(BikeTabActivity.class).setup().get();
        RecyclerView suits = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.Frame_Grid);
        Waits.until("the suit grid", () -> suits.getChildCount() > 0);
        suits.getChildAt(0).performClick();
        Waits.until("the suit download", tabs::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tabs).getResultCode());
    }

    @Test
    public void backFromTheBrowserOpensNoEditor() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, tabsRequest.intent).setup().get();
        tabs.onBackPressed();
        // Back finishes with RESULT_OK although nothing was picked, so Home must tell this case
        // apart from a real pick by more than the result code.
        assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
        shadowOf(home).receiveResult(tabsRequest.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
