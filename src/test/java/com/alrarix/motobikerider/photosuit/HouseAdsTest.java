/*
 * Covers the exit screen's ads grid and its leave-or-stay dialog, and the in-house interstitial,
 * against StubServer. The stub records each click report the app sends as a map of its parameters.
 * The click helper polls those records because reports go out asynchronously. clearClicks empties
 * them before every test, so a report from an earlier test cannot satisfy a later wait. The
 * interstitial tests first null the ad response kept by AdConfigStore, so any ad shown must come
 * from what this test fetched.
 */
package com.alrarix.motobikerider.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.motobikerider.photosuit.ad.AdConfigStore;
import com.alrarix.motobikerider.photosuit.ad.InterstitialAdHome;
import com.alrarix.motobikerider.photosuit.customad.HouseAdsActivity;

import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The exit screen's ads grid and dialog, and the in-house interstitial. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * Intents and package names are built from the application, and the grid's ad link is read
     * from the application's started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void clearClicks() {
        StubServer.clicks().clear();
    }

    /** The exit screen as Home's back opens it. */
    private HouseAdsActivity openExitScreen() {
        // Built with FLAG_ACTIVITY_CLEAR_TOP, the way Home's back starts this screen.
        Intent intent = new Intent(app, HouseAdsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(HouseAdsActivity.class, intent).setup().get();
    }

    /** The first click report (type 1) of the given ad_type: 3 from the exit screen, 1 from the interstitial. */
    private static Map<String, String> click(String adType) {
        // A report matches when its type is "1" and its ad_type is the one asked for; among
        // several matches the earliest recorded one is returned.
        Predicate<Map<String, String>> wanted = c -> "1".equals(c.get("type")) && adType.equals(c.get("ad_type"));
        Waits.until("a click report", () -> StubServer.clicks().stream().anyMatch(wanted));
        return StubServer.clicks().stream().filter(wanted).findFirst().get();
    }

    @Test
    public void gridSkipsInstalledAppsAndATapReportsAndOpensTheAd() {
        HouseAdsActivity exit = openExitScreen();
        RecyclerView grid = exit.findViewById(R.id.rv);
        Waits.until("the ads grid", () -> grid.getChildCount() > 0);
        assertEquals(2, grid.getAdapter().getItemCount()); // the third ad is this app, installed

        // The second cell reports ads_id 2, so the cells keep the catalogue order with only the
        // installed app's entry dropped.
        grid.getChildAt(1).performClick();
        Map<String, String> click = click("3");
        assertEquals("2", click.get("ads_id"));
        assertEquals(app.getPackageName(), click.get("app_package_name"));
        // The store link is started from the application context rather than from the exit screen.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.ads.two", open.getDataString());
    }

    @Test
    public void exitDialogEitherLeavesOrGoesBackHome() {
        HouseAdsActivity leaving = openExitScreen();
        // Back opens the exit dialog; its exit button finishes the screen and starts nothing.
        leaving.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit).performClick();
        assertTrue(leaving.isFinishing());
        assertNull(shadowOf(leaving).getNextStartedActivity());

        HouseAdsActivity staying = openExitScreen();
        // The back image brings up the same dialog, and its "not" button returns to Home and also
        // finishes this screen.
        staying.findViewById(R.id.imageViewBack).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.not).performClick();
        assertTrue(staying.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(staying).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialShowsACachedAdAndATapReportsAndOpensIt() {
        // Nulling the stored response makes the wait below succeed only on what this splash
        // caches.
        new AdConfigStore(app).setAdResponse(null);
        Robolectric.buildActivity(SplashActivity.class).setup(); // the splash caches the in-house ads
        Waits.until("the cached in-house ads", () -> AdConfigStore.getAdResponse() != null);
        InterstitialAdHome ad = Robolectric.buildActivity(InterstitialAdHome.class).setup().get();
        ImageView image = ad.findViewById(R.id.image);
        // the loaded picture fades in over the placeholder animation
        Waits.until("the ad picture", () -> image.getDrawable() instanceof TransitionDrawable);

        image.performClick();
        String id = click("1").get("ads_id");
        // Either ad 1 or ad 2 may be shown, because ad 3 belongs to this installed app; which of
        // the two appears is not fixed, so the id read from the report picks the expected link.
        assertTrue("an ad of an app not installed", id.equals("1") || id.equals("2"));
        Intent open = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.ads." + (id.equals("1") ? "one" : "two"), open.getDataString());
        // After the tap opens the link, the interstitial closes itself.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void interstitialWithoutAResponseCloses() {
        new AdConfigStore(app).setAdResponse(null);
        InterstitialAdHome ad = Robolectric.buildActivity(InterstitialAdHome.class).setup().get();
        // With no cached response the screen finishes on its own; polling allows for that
        // happening after an asynchronous step.
        Waits.until("the screen to close", ad::isFinishing);
    }
}
