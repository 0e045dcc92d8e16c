/*
 * Shows a splash screen that starts the ads SDK, begins loading an interstitial and fetches a JSON
 * list of house ads into static ImageHolder fields. After 4500 ms, openHome starts MainActivity,
 * shows the interstitial over it if it is loaded and the screen is not paused, and then finishes
 * the splash. The skip button cancels that timer and opens MainActivity at once. onPause cancels
 * the timer, and onResume fetches the config again and restarts the full delay. isActivityPaused
 * is static, so it can be read without an instance.
 */
package com.alrarix.motobikerider.photosuit;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.alrarix.motobikerider.photosuit.ad.AdConfigStore;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.adapter.ImageLoaderManager;

import com.android.volley.Response;
import com.android.volley.VolleyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    AdConfigStore adLoader;
    public static boolean isActivityPaused = false;
    Button skipButton;
    private InterstitialAd interstitialAd;
    Handler handler;
    Runnable openHome;

    String configUrl = "https://ads-config.example/application/vectorart/manmotobike/btnhouseads/motosplash.json";

    /**
     * Copies eight icon and URL strings from each object into ImageHolder. With several objects,
     * each one overwrites the last, so the final complete object wins. A missing key throws
     * JSONException and ends the whole loop, keeping what earlier objects and earlier keys of the
     * failing object already set.
     */
    public void loadAdsFromJson(JSONArray jsonArray) {

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                ImageHolder.adOneIcon = obj.getString("adsoneicon");
                ImageHolder.adOneUrl = obj.getString("adsoneurl");
                ImageHolder.adTwoIcon = obj.getString("adstwoicon");
                ImageHolder.adTwoUrl = obj.getString("adstwourl");
                ImageHolder.adThreeIcon = obj.getString("adsthreeicon");
                ImageHolder.adThreeUrl = obj.getString("adsthreeurl");
                ImageHolder.adFourIcon = obj.getString("adsfouricon");
                ImageHolder.adFourUrl = obj.getString("adsfoururl");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

    }

    /**
     * Returns true only when there is an active network and it reports connected; fetchAdConfig
     * calls this before queuing its request.
     */
    public boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        // finish followed by System.exit ends the whole process, not just this screen.
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }

        // The completion listener is empty, so nothing waits for initialization before the
        // interstitial load starts.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loading starts here, so the ad has the whole delay to load before openHome checks
        // isLoaded.
        loadInterstitialAd();
        isActivityPaused = false;
        skipButton = findViewById(R.id.skip);
        adLoader = new AdConfigStore(getApplicationContext());
        adLoader.loadAds();
        handler = new Handler();
        // After 4500 ms this opens MainActivity, may show the interstitial over it, then closes
        // the splash.
        // Skip and onPause take it back, and onResume posts it again.
        openHome = new Runnable() {

            @Override
            public void run() {
                Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(homeIntent);
                try {
                    if (interstitialAd != null) {
                        // If the ad has not loaded when the timer fires, or the screen is paused,
                        // MainActivity opens with no ad.
                        if (interstitialAd.isLoaded() && !isActivityPaused) {
                            interstitialAd.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Finishing after startActivity means back from MainActivity does not land on the
                // splash again.
                finish();
            }
        };
        // onResume runs right after onCreate and removes and reposts this callback, so the
        // countdown that counts starts at resume.
        handler.postDelayed(openHome, 4500);
        skipButton.setOnClickListener(view -> {
            // Removing the pending callback first keeps the timer from opening MainActivity a
            // second time.
            handler.removeCallbacks(openHome);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        isActivityPaused = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityPaused = true;
        // Without this removal the timer could fire while the app is in the background and open
        // MainActivity anyway.
        handler.removeCallbacks(openHome);
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchAdConfig();
        isActivityPaused = false;
        // Removing before posting keeps exactly one pending openHome; every resume restarts the
        // full 4500 ms.
        handler.removeCallbacks(openHome);
        handler.postDelayed(openHome, 4500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityPaused = true;
    }

    /**
     * All listener callbacks are empty; load state is only read through isLoaded in openHome.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int arg0) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * The request goes on the shared ImageLoaderManager queue, tagged with configUrl, and its
     * response is handed to loadAdsFromJson. Errors are only logged. Without a network only a
     * toast appears, and ImageHolder keeps whatever values it had.
     */
    public void fetchAdConfig() {
        String TAG = "ContentValues";
        if (isNetworkAvailable(getApplicationContext())) {
            JsonArrayRequest request = new JsonArrayRequest(configUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        loadAdsFromJson(jsonArray);
                    }
                }, error -> VolleyLog.d(TAG, "Error: " + error.getMessage()));

            ImageLoaderManager.getInstance(getApplicationContext()).addToRequestQueue(request, configUrl);
        } else {
            Toast.makeText(getApplicationContext(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }

    }


}
