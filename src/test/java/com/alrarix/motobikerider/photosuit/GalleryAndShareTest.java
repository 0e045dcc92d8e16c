/*
 * Drives the photo-pick and share flows under Robolectric. The tests write small solid-colour JPEG
 * files into the emulated public Pictures and DCIM folders. They then take Home's gallery button
 * through the storage permission result into the Gallery grid, and check which screen a pick opens
 * and which path it carries. FileProvider's static cache and the static pick state in ImageHolder
 * outlive a single test, so setUp resets both before each one. The share tests put a bitmap in
 * SharedImage.sharedBitmap before starting Saveshare_ImageActivity. They then decode whatever the
 * chooser's stream Uri points at, and tell the saved file from the shown bitmap by size and
 * colour.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.frame_module.IntentKeys;
import com.alrarix.motobikerider.photosuit.mediapicker.Gallery;
import com.alrarix.motobikerider.photosuit.saveshare.Saveshare_ImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery (from Home, after the storage permission) and the save-and-share screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndShareTest {
    /**
     * Both storage permissions, in the order given to onRequestPermissionsResult; the grant-result
     * arrays in the tests line up with this order, so their second entry answers the write
     * permission.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps a private static map of path mappings; clearing it through reflection
        // makes each test's shared files resolve against a mapping built in that test rather than
        // one cached earlier in the same process.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The Gallery reads these static fields to decide what to list and where a pick goes; the
        // edit-mode test sets them to 3 and "Gallry", so they must be put back before every test.
        ImageHolder.pickMode = 0;
        ImageHolder.pickFolder = "";
    }

    /**
     * Writes a 40x40 bitmap filled with the colour as a quality-100 JPEG at dir/name, creating dir
     * first. The extension is never matched to the format, so "two.PNG" and "notes.txt" also hold
     * JPEG bytes, which lets the test show that the gallery chooses files by name rather than by
     * content.
     */
    private static File picture(File dir, String name, int colour) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static GridView grid(Activity activity) {
        // Takes the first child of the activity's content root as the grid, so this depends on the
        // Gallery screen putting its GridView there.
        return (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void homeGalleryListsThePicturesAndAPickOpensTheSuitScreen() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // One picture in Pictures, one in the Camera subfolder of DCIM and one with a .txt name;
        // the expected count of 2 shows that subfolders are scanned, an uppercase .PNG is accepted
        // and the .txt file is left out.
        File one = picture(pictures, "one.jpg", Color.RED);
        File two = picture(new File(dcim, "Camera"), "two.PNG", Color.RED);
        picture(pictures, "notes.txt", Color.RED);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.gallary).performClick();
        // Tapping the gallery button does not open the gallery yet; it only asks for the storage
        // permissions with request code 120.
        assertEquals(120, shadowOf(home).getLastRequestedPermission().requestCode);
        // The permission request itself shows up as a started activity, so it is dropped here and
        // the next read sees only what the permission result starts.
        shadowOf(home).clearNextStartedActivities();
        // Granting on the application makes later permission checks pass, while the callback below
        // is what the activity actually reacts to; the test needs both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(120, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent toGallery = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), toGallery.getComponent().getClassName());

        Gallery gallery = Robolectric.buildActivity(Gallery.class, toGallery).setup().get();
        GridView grid = grid(gallery);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid order is not fixed by the test, so it finds which position holds two: if item 0
        // is two's path, at is 0 and item 1 must be one's path; otherwise the reverse.
        int at = two.getPath().equals(grid.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals(one.getPath(), grid.getAdapter().getItem(1 - at));
        grid.performItemClick(null, at, at);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SuitActivity.class.getName(), next.getComponent().getClassName());
        // In pick mode 0 a single tap sends a one-element list of paths under selectedPathsKey.
        ArrayList<String> paths = next.getStringArrayListExtra(ImageHolder.selectedPathsKey);
        assertEquals(1, paths.size());
        assertEquals(two.getPath(), paths.get(0));
    }

    @Test
    public void deniedStorageKeepsTheGalleryClosed() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.gallary).performClick();
        // The write permission is denied while the read permission is granted, so the grant is
        // incomplete.
        home.onRequestPermissionsResult(120, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The only started activity is the permission request from the click; the following null
        // shows that the denial started no gallery.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void editModePickOpensTheEffectScreenWithThePicture() throws Exception {
        File shot = picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "shot.jpeg", Color.BLUE);
        // Pick mode 3 with this folder name sends a pick to SuitEffectActivity instead of
        // SuitActivity, and the file written into DCIM is expected at position 0.
        ImageHolder.pickMode = 3;
        ImageHolder.pickFolder = "Gallry";
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        grid(gallery).performItemClick(null, 0, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SuitEffectActivity.class.getName(), next.getComponent().getClassName());

        SuitEffectActivity effect = Robolectric.buildActivity(SuitEffectActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) effect.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The blue channel of the centre pixel is compared against a threshold rather than an
        // exact value, because JPEG compression can shift the colour slightly.
        assertTrue(Color.blue(shown.getPixel(20, 20)) > 200);
        assertEquals(shot.getPath(), next.getStringArrayListExtra(ImageHolder.selectedPathsKey).get(0));
    }

    /**
     * Taps the second child of the share screen's root and expects a chooser wrapping an
     * ACTION_SEND. It opens that intent's EXTRA_STREAM Uri through the content resolver and
     * decodes it, so callers can tell from the size and colour which bitmap was actually shared.
     */
    private static Bitmap sharedPicture(Saveshare_ImageActivity screen) throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void shareScreenShowsThePictureAndSharesTheSavedFile() throws Exception {
        // The shown bitmap is 30x30 and green while the saved file is 40x40 and red, so the width
        // and colour of the shared picture tell the two apart.
        SharedImage.sharedBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        SharedImage.sharedBitmap.eraseColor(Color.GREEN);
        File saved = picture(new File(Environment.getExternalStorageDirectory(), "MotoBikeRiderPhotoSuit"), "Frame_1.jpg", Color.RED);
        Intent fromEditor = new Intent(RuntimeEnvironment.getApplication(), Saveshare_ImageActivity.class)
                .putExtra(IntentKeys.imagePathKey, saved.getAbsolutePath())
                .putExtra(IntentKeys.storePathKey, "MotoBikeRiderPhotoSuit");
        Saveshare_ImageActivity screen = Robolectric.buildActivity(Saveshare_ImageActivity.class, fromEditor).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // assertSame shows that the screen displays the very bitmap object from SharedImage, not a
        // copy decoded from the file.
        assertSame(SharedImage.sharedBitmap, ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap());

        Bitmap sent = sharedPicture(screen);
        // A 40-pixel-wide red picture means the saved file was shared, not the bitmap on screen.
        assertEquals(40, sent.getWidth());
        assertTrue(Color.red(sent.getPixel(20, 20)) > 200 && Color.green(sent.getPixel(20, 20)) < 50);

        // The third child leads back to Home and finishes the share screen.
        root.getChildAt(2).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAFileTheShownPictureIsShared() throws Exception {
        SharedImage.sharedBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        SharedImage.sharedBitmap.eraseColor(Color.GREEN);
        // With no path extra there is no saved file, so the share falls back to the displayed
        // bitmap: 30 wide, with a green centre pixel at (15, 15).
        Saveshare_ImageActivity screen = Robolectric.buildActivity(Saveshare_ImageActivity.class).setup().get();
        Bitmap sent = sharedPicture(screen);
        assertEquals(30, sent.getWidth());
        assertTrue(Color.green(sent.getPixel(15, 15)) > 200 && Color.red(sent.getPixel(15, 15)) < 50);
    }
}
