/*
 * Robolectric tests for FrameEditActivity. They cover picking a photo through its dialog and the
 * content picker, and Done saving to the save folder and opening Saveshare_ImageActivity. They
 * also cover Done refused without a photo, a sticker added from the sticker dialog and dragged,
 * and AddTextActivity's result becoming a red text sticker. Before each test, the static
 * BitmapHolder, SharedImage and SharedState values are reset and a fresh editor is built. Sticker
 * checks render the StickerView into a bitmap and read its pixels.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.motobikerider.photosuit.frame_module.BitmapHolder;
import com.alrarix.motobikerider.photosuit.frame_module.IntentKeys;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.alrarix.motobikerider.photosuit.frame_module.stickerview.FrameEditActivity;
import com.alrarix.motobikerider.photosuit.saveshare.Saveshare_ImageActivity;
import com.alrarix.motobikerider.photosuit.stikerlib.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The frame editor: photo from the picker, stickers and text stickers, Done. */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {
    private FrameEditActivity editor;

    @Before
    public void setUp() {
        BitmapHolder.sharedBitmap = null;
        SharedImage.sharedBitmap = null;
        SharedState.bgColorIndex = 0;
        editor = Robolectric.buildActivity(FrameEditActivity.class).setup().get();
    }

    @Test
    public void pickedPhotoShowsAndDoneSavesItAndOpensTheShareScreen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The photo is written to the cache folder and later returned as a file Uri, standing in
        // for what a content picker returns.
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.gallry).performClick();
        shadowOf(editor.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The dialog's Gallery option is found by its visible text.
        picker.getWindow().getDecorView().findViewsWithText(found, "Gallery", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker's result is fed straight to the editor as if the user had chosen the file.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(editor.getMainLooper()).idle();

        ImageView shown = editor.findViewById(R.id.imggallery);
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(30, 30));
        // Choosing the photo also closes the source dialog.
        assertFalse(picker.isShowing());

        // Cleared so the wait below sees only the start caused by Done.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.done_btn).performClick();
        Waits.until("the share screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Saveshare_ImageActivity.class.getName(), share.getComponent().getClassName());
        // The saved path arrives under imagePathKey, and its parent must be the save folder under
        // external storage.
        File saved = new File(share.getStringExtra(IntentKeys.imagePathKey));
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.save_name));
        assertEquals(folder, saved.getParentFile());
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        int blue = written.getPixel(written.getWidth() / 2, written.getHeight() / 2);
        // The colour is checked by range rather than exactly, allowing for encoding.
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 50);
        assertEquals(written.getWidth(), SharedImage.sharedBitmap.getWidth());
    }

    @Test
    public void doneSavesThePictureAsItWasWhenPressed() {
        PausedExecutorService background = new PausedExecutorService();
        // Pausing the AsyncTask executor holds the save until runAll, so the picture can be
        // replaced in between.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ImageView photo = editor.findViewById(R.id.imggallery);
        photo.setImageBitmap(Bitmap.createBitmap(new int[] {Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.done_btn).performClick();
        photo.setImageBitmap(Bitmap.createBitmap(new int[] {Color.RED}, 1, 1, Bitmap.Config.ARGB_8888)); // drawn while the save waits
        // Running the save only now shows it kept the picture from when Done was pressed: the
        // centre is still blue, not red.
        background.runAll();
        shadowOf(editor.getMainLooper()).idle();
        Bitmap written = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra(IntentKeys.imagePathKey));
        int centre = written.getPixel(written.getWidth() / 2, written.getHeight() / 2);
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50);
    }

    @Test
    public void doneWithoutPhotoWarnsAndSavesNothing() {
        editor.findViewById(R.id.done_btn).performClick();
        shadowOf(editor.getMainLooper()).idle();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.txtMsg);
        // The message is matched exactly, spelling included.
        assertEquals("Plese select image", message.getText().toString());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void stickerFromTheDialogShowsAndFollowsAOneFingerDrag() throws Exception {
        StickerView stickers = editor.findViewById(R.id.stickerview);
        // Centre of the sticker view, where a new sticker is expected to appear.
        int cx = stickers.getWidth() / 2, cy = stickers.getHeight() / 2;
        // Grid item 0 is taken to be the first file listed in the sticker assets.
        Bitmap art = BitmapFactory.decodeStream(editor.getAssets().open("sticker/" + editor.getAssets().list("sticker")[0]));
        int colour = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        // The sticker's centre must be opaque and differ from the empty view; otherwise the later
        // colour checks would prove nothing.
        assertTrue(Color.alpha(colour) == 255 && colour != pixel(stickers, cx, cy));

        editor.findViewById(R.id.btnsticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.stickergrid);
        grid.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals(colour, pixel(stickers, cx, cy));

        // Down, two moves and up sharing one down time form a single one-finger drag that ends 100
        // right and 120 down.
        long t = SystemClock.uptimeMillis();
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx + 40, cy + 20, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, cx + 100, cy + 120, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, cx + 100, cy + 120, 0));
        assertEquals(colour, pixel(stickers, cx + 100, cy + 120));
        // The old centre no longer shows the sticker, so it moved rather than being copied.
        assertTrue(colour != pixel(stickers, cx, cy));
    }

    @Test
    public void textFromAddTextBecomesATextStickerInItsColour() {
        StickerView stickers = editor.findViewById(R.id.stickerview);
        editor.findViewById(R.id.btntext).performClick();
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(125, request.requestCode);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, request.intent).setup().get();
        ((TextView) addText.findViewById(R.id.open_edtxt)).setText("WWW");
        ((TextView) addText.findViewById(R.id.open_txtsample)).setTextColor(Color.RED);
        // Done on the text screen only sets its result. Nothing reaches the sticker view until the
        // editor receives it.
        addText.findViewById(R.id.open_img_done).performClick();
        assertEquals(0, redPixels(stickers));

        // The text screen's own result code and data are replayed to the editor.
        shadowOf(editor).receiveResult(request.intent, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        // More than 100 exactly red pixels show the text was drawn in the chosen colour; blended
        // edge pixels don't count.
        assertTrue(redPixels(stickers) > 100);
    }

    private static Bitmap draw(View view) {
        // Renders the view at its laid-out size. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pixel(View view, int x, int y) {
        return draw(view).getPixel(x, y);
    }

    private static int redPixels(View view) {
        Bitmap bitmap = draw(view);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts only pixels exactly equal to opaque red.
                count += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return count;
    }
}
