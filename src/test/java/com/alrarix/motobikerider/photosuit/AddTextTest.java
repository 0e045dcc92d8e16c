/*
 * Drives AddTextActivity under Robolectric through its views: it types text, taps a font cell,
 * picks a swatch in the colour dialog and presses done. It then reads the result the activity set.
 * The first test checks that the text comes back trimmed and that the font tag and colour match
 * what was tapped. The second checks that whitespace-only text shows a toast and leaves the
 * activity running with no result.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The add-text screen: text, font and colour come back to the editor; blank text is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

    /**
     * setup runs create, start and resume, so the views and listeners exist before the tests touch
     * them.
     */
    private static AddTextActivity open() {
        Intent fromEditor = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class);
        return Robolectric.buildActivity(AddTextActivity.class, fromEditor).setup().get();
    }

    @Test
    public void textFontAndColourComeBackInTheResult() {
        AddTextActivity addText = open();
        ((TextView) addText.findViewById(R.id.open_edtxt)).setText("  Ride on ");
        GridView fonts = addText.findViewById(R.id.open_stylegrid);
        TextView second = (TextView) fonts.getChildAt(1);
        // The expected font is read from the tag of the cell that was clicked, so the test does
        // not depend on the order of the font list.
        fonts.performItemClick(second, 1, 1);

        addText.findViewById(R.id.open_opencolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The swatches are the first child of the dialog's custom view container; swatch 4 is
        // expected to give green.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper, so anything the dialog posted runs before done is tapped.
        shadowOf(addText.getMainLooper()).idle();

        addText.findViewById(R.id.open_img_done).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Intent result = shadowOf(addText).getResultIntent();
        // The spaces around the typed text are expected to be trimmed off.
        assertEquals("Ride on", result.getStringExtra(ImageHolder.textExtraKey));
        assertEquals(second.getTag(), result.getStringExtra(ImageHolder.fontExtraKey));
        assertTrue(result.getStringExtra(ImageHolder.fontExtraKey).startsWith("font/english/"));
        assertEquals(Color.GREEN, result.getIntExtra(ImageHolder.textColorExtraKey, 0));
    }

    @Test
    public void blankTextIsRefused() {
        AddTextActivity addText = open();
        ((TextView) addText.findViewById(R.id.open_edtxt)).setText("   ");
        addText.findViewById(R.id.open_img_done).performClick();
        assertEquals("please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
        assertNull(shadowOf(addText).getResultIntent());
    }
}
