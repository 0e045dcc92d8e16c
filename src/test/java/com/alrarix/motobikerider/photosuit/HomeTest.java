/*
 * Checks the splash and Home. The splash's skip and its delayed start are timed on Robolectric's
 * paused main looper. Home fills its ad images from ImageHolder after the splash reads the ads
 * catalogue, and fetches the frames catalogue through remote config. StubServer answers the
 * network calls; it starts once per class. Before each test the static ad fields and ServerUrls
 * are cleared, since values fetched earlier would otherwise let a later test pass without any
 * fetch. Fetches finish off the main thread, so several checks poll with Waits.until.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.frame_module.smarttab.TabActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Home: the splash's skip, the house image ads, and the frames catalogue behind the Frame button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; every test expects it to be serving before its first
        // activity starts.
        StubServer.start();
    }

    @Before
    public void reset() {
        // Other tests wait for adFourUrl to turn non-null to know the splash catalogue arrived, so
        // it and the other ad fields must start out null.
        ImageHolder.adOneIcon = ImageHolder.adThreeIcon = ImageHolder.adFourIcon = ImageHolder.adFourUrl = null;
        ServerUrls.baseUrl = ServerUrls.adsUrl = null;
    }

    @Test
    public void skipOpensHomeAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.skip).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Five seconds of looper time would run any pending delayed start; nothing appearing shows
        // that skipping removed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity()); // the delayed start was taken back
    }

    @Test
    public void leavingTheSplashHoldsItsDelayUntilItComesBack() {
        // Pausing and stopping straight after setup, then running five seconds of looper time,
        // shows that the splash starts nothing while it is stopped.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.restart().resume();
        // After restart and resume, 4500 ms is enough to reach Home, the same wait StartAppTest
        // uses after a plain setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyBirthdayUrlIsFetchedAgainOnlyOnce() throws Exception {
        // Remote config is pointed at a temporary file holding an empty JSON object, so the
        // birthday URL it looks up comes back empty; the old property value is restored in finally
        // for later tests.
        Path config = Files.createTempFile("remoteconfig", ".json");
        Files.write(config, "{}".getBytes("UTF-8"));
        String url = System.getProperty("remoteconfig.url");
        System.setProperty("remoteconfig.url", config.toUri().toString());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // For one second of real time the main looper is idled every 20 ms, so callbacks
            // posted by background fetches that finish later still get to run; a single idle would
            // miss them.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Two log entries under "zxc" mean one fetch plus exactly one retry, with no further
            // retries within the second.
            assertEquals(2, ShadowLog.getLogsForTag("zxc").size());
        } finally {
            System.setProperty("remoteconfig.url", url);
        }
    }

    @Test
    public void splashOfflineSaysSo() {
        // With no active network the splash treats the device as offline and shows this toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachImageAdShowsItsPictureAndOpensItsLink() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Waits.until("the splash catalogue", () -> ImageHolder.adFourUrl != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: each ad view's id and the package suffix of the store link it should
        // open.
        int[] ads = {R.id.adsone, R.id.adsthree, R.id.adsfour};
        String[] links = {"one", "three", "four"};
        for (int i = 0; i < ads.length; i++) {
            ImageView ad = home.findViewById(ads[i]);
            // Each ad image loads asynchronously, so the test waits per view before tapping it.
            Waits.until("ad image " + links[i], () -> ad.getDrawable() != null);
            ad.performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("market://details?id=com.example.splash." + links[i], open.getDataString());
        }
        // With checkActivities on, startActivity fails when nothing resolves the intent; the
        // asserts below show that the tap then starts nothing and Home stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app can open the link
        home.findViewById(R.id.adsone).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void frameButtonWaitsForTheCatalogueFetchedThroughRemoteConfig() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerUrls.adsUrl = ""; // not there yet: the button tells so and, online, starts the fetch again
        home.findViewById(R.id.Frame).performClick();
        assertEquals("Please Try Some time Later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // The fetch started by the tap replaces the empty value once the stub answers.
        Waits.until("the frames catalogue", () -> !ServerUrls.adsUrl.isEmpty());
        assertEquals("https://photosuit.example/application/frames/frames.json", ServerUrls.baseUrl);
        // adsUrl holds the catalogue's raw text, which must equal the stub file byte for byte as
        // UTF-8, while baseUrl holds the address it came from.
        assertEquals(new String(Files.readAllBytes(Paths.get(
                "stubs/data/photosuit.example/application/frames/frames.json")), "UTF-8"), ServerUrls.adsUrl);
        home.findViewById(R.id.Frame).performClick();
        // Once the catalogue is present, Frame opens TabActivity for result with request code 300.
        IntentForResult tabs = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TabActivity.class.getName(), tabs.intent.getComponent().getClassName());
        assertEquals(300, tabs.requestCode);
    }
}
