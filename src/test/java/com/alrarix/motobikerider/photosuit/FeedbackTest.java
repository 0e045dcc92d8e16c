/*
 * Robolectric tests for FeedbackActivity that fill its title and description fields and press
 * send. They then inspect either the chooser intent it starts or the toast it shows instead.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: a filled form opens the e-mail chooser; an empty title or description is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static FeedbackActivity send(String title, String description) {
        // Each call builds a fresh activity, so the two refusals in one test never share typed
        // text.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.TextTitle)).setText(title);
        ((TextView) feedback.findViewById(R.id.TextDescription)).setText(description);
        feedback.findViewById(R.id.SendEmail).performClick();
        return feedback;
    }

    @Test
    public void filledFormOpensTheMailChooserWithSubjectAndBody() {
        FeedbackActivity feedback = send("Crash", "Save fails");
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent itself is wrapped in the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(feedback.getString(R.string.app_name) + "v.1.0 - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // startsWith allows more text to follow the description line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title : Crash\nDescription : Save fails\n"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyTitleOrDescriptionIsRefused() {
        FeedbackActivity noTitle = send("", "Save fails");
        // The check looks only for the missing field's name in the toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("title"));
        assertNull(shadowOf(noTitle).getNextStartedActivity());
        assertFalse(noTitle.isFinishing()); // what was typed stays, to be completed
        FeedbackActivity noDescription = send("Crash", "");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("description"));
        assertNull(shadowOf(noDescription).getNextStartedActivity());
        assertFalse(noDescription.isFinishing());
    }
}
