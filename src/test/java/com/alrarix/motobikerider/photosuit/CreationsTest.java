/*
 * Writes JPEGs into the MotoBikeRiderPhotoSuit folder of external storage, opens
 * PhotoCreationActivity's grid and follows a tap into CreationPagerActivity. The main test checks
 * four things. The grid counts the files, and the pager opens at the tapped index showing that
 * file. Share sends a chooser that wraps ACTION_SEND with the file's Uri. Delete removes the file
 * and its media store row, then returns to a grid with one item fewer. Other cases cover a picture
 * larger than the screen, a missing folder, and deleting a file that is already gone.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** My creations, the grid of the save folder and the pager that shares and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /** Saves one solid JPEG per colour into the save folder, as the effects screen does. */
    private static void saveCreations(int... colours) throws Exception {
        // The folder the creation screens read; mkdirs does nothing when it already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "MotoBikeRiderPhotoSuit");
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            // A solid colour per file means any single pixel is enough to tell which file a page
            // shows.
            Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            image.eraseColor(colours[i]);
            // Names run Image-0, Image-1 and so on, in the order of the colours passed.
            File file = new File(dir, "Image-" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
    }

    /** Opens the grid and taps the cell at position, up to the pager it opens. */
    private static CreationPagerActivity openPagerAt(GridView grid, int position) {
        PhotoCreationActivity screen = (PhotoCreationActivity) grid.getContext();
        // The view is null, so the grid's click handler is expected to use only the position.
        grid.performItemClick(null, position, position);
        // The grid screen is expected to finish itself when it opens the pager.
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreationPagerActivity.class.getName(), next.getComponent().getClassName());
        CreationPagerActivity pager = Robolectric.buildActivity(CreationPagerActivity.class, next).setup().get();
        // Runs whatever the pager queued on the main thread, so its pages are filled before the
        // caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static GridView grid() {
        // Each call builds a fresh grid screen, which scans the folder again.
        return Robolectric.buildActivity(PhotoCreationActivity.class).setup().get().findViewById(R.id.GridView);
    }

    /** The device's media store, which answers a delete of rows it lacks with 0 (Robolectric's fake throws). */
    @Before
    public void mediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void gridListsTheSavedFilesAndThePagerShowsSharesAndDeletesTheTappedOne() throws Exception {
        saveCreations(Color.RED, Color.GREEN, Color.BLUE);
        GridView grid = grid();
        assertEquals(3, grid.getAdapter().getCount());
        // The adapter's items are file paths.
        File tapped = new File((String) grid.getAdapter().getItem(1));

        CreationPagerActivity pager = openPagerAt(grid, 1);
        ViewPager pages = pager.findViewById(R.id.viewpager);
        // The pager opens at the tapped position, 1.
        assertEquals(1, pages.getCurrentItem());
        Bitmap page = ((BitmapDrawable) pager.imageViews.get(1).getDrawable()).getBitmap();
        // Pixel 5,5 of the page must equal the same pixel decoded from the tapped file.
        assertEquals(BitmapFactory.decodeFile(tapped.getPath()).getPixel(5, 5), page.getPixel(5, 5));

        pager.findViewById(R.id.ShareIn).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared Uri is a plain file Uri, not a content Uri.
        assertEquals(Uri.fromFile(tapped), send.getParcelableExtra(Intent.EXTRA_STREAM));

        pager.findViewById(R.id.DeleteIn).performClick();
        assertFalse(tapped.exists());
        // Delete must also ask the media store to drop the row whose path matches the file; the
        // resolver fake records that statement.
        ShadowContentResolver.DeleteStatement row = shadowOf(pager.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertArrayEquals(new String[]{tapped.getPath()}, row.getSelectionArgs());
        assertTrue(pager.isFinishing());
        assertEquals(PhotoCreationActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // A fresh grid sees only the two files left after the delete.
        assertEquals(2, grid().getAdapter().getCount());
    }

    @Test
    public void thePagerShowsAPictureLargerThanTheScreenShrunk() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "MotoBikeRiderPhotoSuit");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Image-0.jpg"))) {
            // A 2000 by 1600 picture, larger than the test screen.
            Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CreationPagerActivity pager = openPagerAt(grid(), 0);
        Bitmap page = ((BitmapDrawable) pager.imageViews.get(0).getDrawable()).getBitmap();
        assertTrue(page.getWidth() <= 500); // 2000 px over a 320 px screen: a sixth, or a quarter where rounded to a power of two
    }

    @Test
    public void withNoSaveFolderTheGridIsEmpty() {
        // Nothing is saved first, so the grid must cope with the folder being absent.
        assertEquals(0, grid().getAdapter().getCount());
    }

    @Test
    public void deletingAFileAlreadyGoneOnlyToastsAndBackReturnsToTheGrid() throws Exception {
        saveCreations(Color.RED, Color.GREEN);
        GridView grid = grid();
        File tapped = new File((String) grid.getAdapter().getItem(0));
        CreationPagerActivity pager = openPagerAt(grid, 0);
        // The file is removed behind the pager's back before delete is pressed.
        assertTrue(tapped.delete());
        pager.findViewById(R.id.DeleteIn).performClick();
        assertEquals("file not Deleted ", ShadowToast.getTextOfLatestToast());
        // A failed delete keeps the pager open.
        assertFalse(pager.isFinishing());

        pager.findViewById(R.id.BackIn).performClick();
        assertTrue(pager.isFinishing());
        // Back opens the grid screen again rather than only finishing.
        assertEquals(PhotoCreationActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }
}
