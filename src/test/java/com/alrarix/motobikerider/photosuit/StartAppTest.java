/*
 * Runs the normal start path end to end against StubServer. The splash reads the ads catalogue,
 * and its delay on the paused main looper leads to Home. Home then fetches the frames catalogue
 * through remote config and shows its three ad images. The println lines only report progress in
 * the test output; the asserts cover the started intent and a "birthday" array in the catalogue
 * JSON.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start: launches the manifest's launcher activity with the server replacement running, lets the
 * splash delay pass and reaches Home, printing what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void splashReachesHomeWithItsAdsAndTheFramesCatalogue() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Waits.until("the splash catalogue", () -> ImageHolder.adFourUrl != null);
        System.out.println("Splash: ads catalogue read, first ad image " + ImageHolder.adOneIcon);

        // 4500 ms of looper time is enough for the splash's delayed start of Home to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Home is built from the intent the splash started, so it sees any extras the splash
        // passed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Home: started after the splash delay");

        Waits.until("the frames catalogue", () -> ServerUrls.adsUrl != null);
        // adsUrl holds the catalogue JSON text itself, not an address; optJSONArray returns null
        // when the key is missing or is not an array.
        JSONObject frames = new JSONObject(ServerUrls.adsUrl);
        assertNotNull(frames.optJSONArray("birthday"));
        System.out.println("Home: frames catalogue fetched through remote config from " + ServerUrls.baseUrl);

        for (int id : new int[] {R.id.adsone, R.id.adsthree, R.id.adsfour}) {
            ImageView ad = home.findViewById(id);
            // Each ad image arrives asynchronously; its intrinsic size is printed together with
            // the view's resource entry name.
            Waits.until("the house ad images", () -> ad.getDrawable() != null);
            Drawable shown = ad.getDrawable();
            System.out.println("Home: house ad image " + home.getResources().getResourceEntryName(id) + " shown, "
                    + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight());
        }
    }
}
