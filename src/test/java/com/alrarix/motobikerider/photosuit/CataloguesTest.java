/*
 * Runs the suit editor against a local stub server started once for the class. Before each test it
 * resets the static fields the screens share. Two flows are covered. In the first, the suit button
 * opens the picker for a result and the downloaded suit returns to the editor. In the second, the
 * background button shows category pages whose catalogues fill grids and whose tap sets the
 * background. Offline cases set the active network to null and expect the try-later or
 * connectivity toasts instead.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.biketab.BikeTabActivity;
import com.alrarix.motobikerider.photosuit.biketab.FrameGridAdapter;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.pagerlib.CarFragment;
import com.alrarix.motobikerider.photosuit.pagerlib.SelectedBackground;
import com.alrarix.motobikerider.photosuit.pagerlib.TradingFragment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The suit editor's two server catalogues: the suit picker and the background categories. */
@RunWith(RobolectricTestRunner.class)
public class CataloguesTest {

    /**
     * Started once for the whole class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * These statics outlive each test, so a value left by one test would leak into the next.
     * pickMode 1 is a value other than 3, which leads to the suit editor.
     */
    @Before
    public void reset() {
        ServerUrls.shareUrl = null;
        BitmapHolder.sharedBitmap = null;
        SelectedBackground.bitmap = null;
        ImageHolder.pickMode = 1;
    }

    /** The suit editor as the gallery opens it, with one picked photo. */
    private static SuitActivity openEditor() throws IOException {
        // Copies a stub picture into the app's cache, so the editor gets a real, readable path
        // just as the gallery would pass it.
        Path photo = RuntimeEnvironment.getApplication().getCacheDir().toPath().resolve("photo.png");
        Files.copy(Paths.get("stubs/data/apps.example/ads/one.png"), photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuitActivity.class)
                .putStringArrayListExtra(ImageHolder.selectedPathsKey,
                        new ArrayList<>(Collections.singletonList(photo.toString())));
        return Robolectric.buildActivity(SuitActivity.class, intent).setup().get();
    }

    private static void goOffline() {
        // A null active network makes the app see itself as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void pickedSuitComesBackToTheEditor() throws Exception {
        SuitActivity editor = openEditor();
        // The suit button needs shareUrl to be set, so the test waits for the editor's fetch to
        // fill it.
        Waits.until("the suit collection", () -> ServerUrls.shareUrl != null);
        editor.findViewById(R.id.suitBtn).performClick();
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor asks for a result with request code 300; that code is later fed back through
        // receiveResult.
        assertEquals(300, request.requestCode);
        // The picker is built from the very intent the editor started, so it sees the same extras.
        BikeTabActivity picker = Robolectric.buildActivity(BikeTabActivity.class, request.intent).setup().get();
        Fragment bikeTab = picker.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = bikeTab.getView().findViewById(R.id.Frame_Grid);
        FrameGridAdapter suits = (FrameGridAdapter) grid.getAdapter();
        // The stub catalogue lists two suits, and the second one's image URL ends with that suit's
        // file name.
        assertEquals(2, suits.getItemCount());
        assertTrue(suits.frames.get(1).getImageUrl().endsWith("/Bikesuit/2.png"));

        // Tapping the second cell should download that suit into BitmapHolder and finish the
        // picker.
        grid.getChildAt(1).performClick();
        Waits.until("the suit download", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Comparing pixels with the served file proves the bitmap is that very file, not just any
        // download.
        assertTrue(FrameBrowserTest.served("apps.example/application/vectorart/manmotobike/newbikephotosuit/Bikesuit/2.png")
                .sameAs(BitmapHolder.sharedBitmap));
        // Delivers RESULT_OK back to the editor, which is expected to show BitmapHolder's bitmap
        // in its suit view.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        ImageView suit = editor.findViewById(R.id.bikesuit);
        assertEquals(BitmapHolder.sharedBitmap, ((BitmapDrawable) suit.getDrawable()).getBitmap());
    }

    @Test
    public void suitButtonWithoutTheCollectionTellsToTryLater() throws Exception {
        goOffline();
        SuitActivity editor = openEditor();
        ServerUrls.shareUrl = null; // offline, the collection never came
        editor.findViewById(R.id.suitBtn).performClick();
        assertEquals("Please Try Some time Later", ShadowToast.getTextOfLatestToast());
        // No activity was started for a result.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void backgroundTabsListTheirCatalogueAndATapSetsTheBackground() throws Exception {
        SuitActivity editor = openEditor();
        editor.findViewById(R.id.bgBtn).performClick();
        // The category pager appears once the background panel has been added, so the test waits
        // before reading it.
        Waits.until("the categories", () -> editor.findViewById(R.id.pager) != null);
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(2);
        CarFragment car = page(editor, CarFragment.class);
        CarFragment trading = page(editor, TradingFragment.class);
        RecyclerView grid = car.getView().findViewById(R.id.recyclerview);
        // Both catalogues hold two items, and the car grid must have laid out both cells before it
        // is tapped.
        Waits.until("the car catalogue", () -> grid.getChildCount() == 2 && trading.items.size() == 2);
        assertEquals("bg5.png", car.items.get(0).getTitle());
        // Titles are the file names from each catalogue, first item first.
        assertEquals("bg3.png", trading.items.get(0).getTitle());

        grid.getChildAt(0).performClick();
        // The picked bitmap must equal the asset of the same name from the app's background
        // folder.
        assertTrue(BitmapFactory.decodeStream(editor.getAssets().open("background/bg5.png")).sameAs(SelectedBackground.bitmap));
        ImageView background = editor.findViewById(R.id.background);
        // The editor shows the very bitmap object it stored in SelectedBackground.
        assertEquals(SelectedBackground.bitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    @Test
    public void backgroundsOfflineShowTheMessage() throws Exception {
        goOffline();
        SuitActivity editor = openEditor();
        editor.findViewById(R.id.bgBtn).performClick();
        Waits.until("the categories", () -> editor.findViewById(R.id.pager) != null);
        // Offline, the pages still appear, but with empty lists and a toast.
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        assertTrue(page(editor, TradingFragment.class).items.isEmpty());
    }

    @Test
    public void backgroundPanelAddedAgainShowsItsOwnPages() throws Exception {
        SuitActivity editor = openEditor();
        editor.findViewById(R.id.bgBtn).performClick();
        Waits.until("the categories", () -> editor.findViewById(R.id.pager) != null);
        FragmentManager manager = editor.getSupportFragmentManager();
        // Removing the panel and pressing the button again checks that a fresh panel builds its
        // own pages rather than reusing the first panel's.
        manager.beginTransaction().remove(manager.findFragmentByTag("myStickerFragmentTag")).commitNow();
        editor.findViewById(R.id.bgBtn).performClick();
        Waits.until("the categories again", () -> editor.findViewById(R.id.pager) != null);
        // The new pager holds two page views of its own.
        assertEquals(2, ((ViewPager) editor.findViewById(R.id.pager)).getChildCount());
    }

    private static CarFragment page(SuitActivity editor, Class<? extends CarFragment> type) {
        // The category pages are child fragments of the panel added under this tag.
        Fragment panel = editor.getSupportFragmentManager().findFragmentByTag("myStickerFragmentTag");
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            // Matching the exact class matters, because every category page is a CarFragment; an
            // instanceof test for CarFragment would match each of them.
            if (f.getClass() == type) {
                return (CarFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }
}
