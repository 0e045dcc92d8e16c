/*
 * Exercises SuitActivity, the editor reached from the Gallery. A red photo is written to Pictures
 * and picked; the tests then load a suit through BikeTabActivity, take a background from the
 * panel's trading tab, round-trip the eraser and save into SuitEffectActivity. The result is
 * compared pixel by pixel with the stub files and assets. StubServer serves the suit and
 * background catalogues from the stubs/data tree. The editor passes data through static fields, so
 * reset restores them before each test. Downloads finish off the main thread, so those steps poll
 * with Waits.until.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.biketab.BikeTabActivity;
import com.alrarix.motobikerider.photosuit.eraser.ResultHolder;
import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.alrarix.motobikerider.photosuit.mediapicker.Gallery;
import com.alrarix.motobikerider.photosuit.pagerlib.SelectedBackground;
import com.alrarix.motobikerider.photosuit.pagerlib.TradingFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The suit editor, with the server replacement serving the suit and background catalogues. */
@RunWith(RobolectricTestRunner.class)
public class SuitEditorTest {
    /**
     * Captured when the class loads, so reset can put the collection address back before every
     * test.
     */
    private static final String COLLECTION = ServerUrls.bikeSuitCollectionUrl;
    /**
     * The stub server's files for the suit catalogue, read straight from disk so the tests can
     * compare the editor's pixels with them.
     */
    private static final String SUITS = "stubs/data/apps.example/application/vectorart/manmotobike/newbikephotosuit/";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void reset() {
        ServerUrls.bikeSuitCollectionUrl = COLLECTION;
        // The tests wait for shareUrl to turn non-null to know the suit collection has arrived, so
        // it must start out null.
        ServerUrls.shareUrl = null;
        BitmapHolder.sharedBitmap = null;
        SharedState.bgColorIndex = 0;
        SelectedBackground.bitmap = null;
        ImageHolder.pickFolder = "";
    }

    /** A red photo in Pictures, picked in the Gallery screen in the given mode. */
    private static SuitActivity openFromGallery(int mode) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageHolder.pickMode = mode;
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        shadowOf(gallery).clearNextStartedActivities();
        return Robolectric.buildActivity(SuitActivity.class, next).setup().get();
    }

    private static Bitmap shown(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Returns null when the view shows nothing; otherwise it assumes a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The background panel's pages, once the panel is there. */
    private static Stream<Fragment> pages(SuitActivity editor) {
        // The panel fragment is only added once the background button is tapped, so until then
        // this yields an empty stream.
        Fragment panel = editor.getSupportFragmentManager().findFragmentByTag("myStickerFragmentTag");
        return panel == null ? Stream.empty() : panel.getChildFragmentManager().getFragments().stream();
    }

    /** Save in the editor, up to the effects screen it opens. */
    private static Intent save(SuitActivity editor) {
        // Earlier starts are cleared so the peek sees only what Save starts. Peek waits without
        // consuming; the final get then takes the intent.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.SaveBtn).performClick();
        Waits.until("the effects screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void suitAndBackgroundLieOverThePhotoAndSaveOpensEffectsWithTheFrame() throws Exception {
        SuitActivity editor = openFromGallery(1);
        // Pixel (5, 5) is pure red, showing that the picked photo is displayed unchanged.
        assertEquals(Color.RED, shown(editor, R.id.gallaryImage).getPixel(5, 5));

        Waits.until("the suit collection", () -> ServerUrls.shareUrl != null);
        editor.findViewById(R.id.suitBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BikeTabActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(300, pick.requestCode);
        BikeTabActivity tabs = Robolectric.buildActivity(BikeTabActivity.class, pick.intent).setup().get();
        // The picker's first fragment holds the suit grid.
        RecyclerView suits = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.Frame_Grid);
        Waits.until("the suit grid", () -> suits.getChildCount() > 0);
        suits.getChildAt(0).performClick();
        // Tapping a suit downloads it, and the picker finishes once the download completes.
        Waits.until("the suit download", tabs::isFinishing);
        // receiveResult matches the result to the request through the intent and passes on the
        // picker's own result code.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(tabs).getResultCode(), null);
        // The pixel-for-pixel match shows that the first grid cell is the stub's Bikesuit/1.png.
        assertTrue(shown(editor, R.id.bikesuit).sameAs(BitmapFactory.decodeFile(SUITS + "Bikesuit/1.png")));

        SeekBar size = editor.findViewById(R.id.sb);
        assertEquals(View.VISIBLE, size.getVisibility());
        // Progress 160 gives a scaleX of 1.16, within 1e-4.
        size.setProgress(160);
        assertEquals(1.16f, editor.findViewById(R.id.bikesuit).getScaleX(), 1e-4f);

        editor.findViewById(R.id.bgBtn).performClick();
        // Pager pages are created lazily, so the test waits until the trading page exists and has
        // its view.
        Waits.until("the trading tab", () -> pages(editor).anyMatch(f -> f instanceof TradingFragment && f.getView() != null));
        TradingFragment trading = (TradingFragment) pages(editor).filter(f -> f instanceof TradingFragment).findFirst().get();
        RecyclerView backgrounds = trading.getView().findViewById(R.id.recyclerview);
        Waits.until("the trading catalogue", () -> backgrounds.getChildCount() > 0);
        backgrounds.getChildAt(0).performClick();
        // The first trading cell's background is expected to be the bundled asset
        // background/bg3.png.
        Bitmap bg = BitmapFactory.decodeStream(editor.getAssets().open("background/bg3.png"));
        assertTrue(shown(editor, R.id.background).sameAs(bg));

        Intent effects = save(editor);
        assertEquals(SuitEffectActivity.class.getName(), effects.getComponent().getClassName());
        // The saved frame stacks three layers. The corner pixel is the background's, (10, h/2)
        // lies on the red photo, and the centre holds the suit's pixel (30, 45), which places the
        // suit over the photo at the middle.
        Bitmap frame = ImageHolder.capturedBitmap;
        int w = frame.getWidth(), h = frame.getHeight();
        assertEquals(bg.getPixel(0, 0), frame.getPixel(0, 0));
        assertEquals(Color.RED, frame.getPixel(10, h / 2));
        assertEquals(BitmapFactory.decodeFile(SUITS + "Bikesuit/1.png").getPixel(30, 45), frame.getPixel(w / 2, h / 2));
        SuitEffectActivity screen = Robolectric.buildActivity(SuitEffectActivity.class, effects).setup().get();
        // The effects screen shows the captured frame object itself.
        assertSame(frame, shown(screen, R.id.imageView));
    }

    @Test
    public void eraserGetsThePhotoAndOnlyItsOkResultReplacesIt() throws Exception {
        SuitActivity editor = openFromGallery(2);
        // Mode 2 hides the suit layout.
        assertEquals(View.GONE, editor.findViewById(R.id.suitmainlay).getVisibility());
        Bitmap photo = shown(editor, R.id.gallaryImage);
        editor.findViewById(R.id.EraserBtn).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), erase.intent.getComponent().getClassName());
        // The eraser opens for result with request code 1212 and receives the displayed photo
        // object through ImageHolder.sourceBitmap.
        assertEquals(1212, erase.requestCode);
        assertSame(photo, ImageHolder.sourceBitmap);

        // erasedBitmap is set before both results. The cancelled result must leave the photo
        // untouched; only RESULT_OK swaps in exactly this bitmap.
        ResultHolder.erasedBitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(erase.intent, Activity.RESULT_CANCELED, null);
        assertSame(photo, shown(editor, R.id.gallaryImage));
        shadowOf(editor).receiveResult(erase.intent, Activity.RESULT_OK, null);
        assertSame(ResultHolder.erasedBitmap, shown(editor, R.id.gallaryImage));
    }

    @Test
    public void backFromThePickerOrAFailedDownloadLeavesNoSuit() throws Exception {
        SuitActivity editor = openFromGallery(1);
        Waits.until("the suit collection", () -> ServerUrls.shareUrl != null);
        editor.findViewById(R.id.suitBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        BikeTabActivity tabs = Robolectric.buildActivity(BikeTabActivity.class, pick.intent).setup().get();
        // Leaving the picker with back returns a result code that leaves the suit view empty.
        tabs.onBackPressed();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(tabs).getResultCode(), null);
        assertNull(shown(editor, R.id.bikesuit));

        // Points the first suit at a file the stub does not serve, so its download fails.
        ServerUrls.shareUrl = ServerUrls.shareUrl.replace("Bikesuit/1.png", "Bikesuit/none.png");
        editor.findViewById(R.id.suitBtn).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        BikeTabActivity again = Robolectric.buildActivity(BikeTabActivity.class, pick.intent).setup().get();
        RecyclerView suits = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.Frame_Grid);
        Waits.until("the suit grid", () -> suits.getChildCount() > 0);
        suits.getChildAt(0).performClick();
        Waits.until("the failed download", again::isFinishing);
        shadowOf(editor).receiveResult(pick.intent, shadowOf(again).getResultCode(), null);
        assertNull(shown(editor, R.id.bikesuit));
        // After the failed download the editor shows this toast and still has no suit.
        assertEquals("Data Not Loded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuitByUrlThatFailsToDownloadClosesItsLoadingDialog() throws Exception {
        SuitActivity editor = openFromGallery(1);
        ImageHolder.suitImageUrl = "https://apps.example/application/vectorart/manmotobike/newbikephotosuit/Bikesuit/none.png";
        // Request code 555 loads the suit from ImageHolder.suitImageUrl; the loading dialog is
        // showing at once and must close when that download fails.
        editor.onActivityResult(555, Activity.RESULT_OK, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Waits.until("the loading dialog to close", () -> !loading.isShowing());
    }

    @Test
    public void backgroundPanelTabsTurnItsPagesAndBackHidesItBeforeLeaving() throws Exception {
        SuitActivity editor = openFromGallery(1);
        editor.findViewById(R.id.bgBtn).performClick();
        // Idling the looper lets the fragment transaction started by the tap commit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TabLayout tabs = editor.findViewById(R.id.tabHost);
        // The panel has nine tabs; selecting tab 2 turns the pager to page 2.
        assertEquals(9, tabs.getTabCount());
        tabs.getTabAt(2).select();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.pager)).getCurrentItem());
        Fragment panel = editor.getSupportFragmentManager().findFragmentByTag("myStickerFragmentTag");
        // With the panel open, the first back only hides it and keeps the editor open.
        editor.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(panel.isHidden());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.bgBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(panel.isHidden());
        // Done also hides the panel, after which back finishes the editor.
        editor.findViewById(R.id.btn_s_done).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void afterAnEditPickTheGalleryEditorStillSavesItsOwnFrameToEffects() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the edit button and then the gallery button on Home leaves whatever pick mode
        // Home sets. The editor opened in that mode must still capture its own frame and hand it
        // to the effects screen.
        home.findViewById(R.id.editprobtn).performClick();
        home.findViewById(R.id.gallary).performClick();
        SuitActivity editor = openFromGallery(ImageHolder.pickMode);
        SuitEffectActivity effects = Robolectric.buildActivity(SuitEffectActivity.class, save(editor)).setup().get();
        assertSame(ImageHolder.capturedBitmap, shown(effects, R.id.imageView));
    }
}
