/*
 * Home screen of the app. onCreate colours the status bar, starts the ads SDK, analytics, push
 * notifications and a remote-config fetch, then binds views, wires the buttons and loads the
 * native, house and banner ads. The remote value "birthday_url" becomes ServerUrls.baseUrl, and a
 * GET to that address fills ServerUrls.adsUrl; the frame button opens TabActivity only once adsUrl
 * is filled, and otherwise shows a toast and restarts the fetch. The gallery, background-changer
 * and edit buttons store a pick mode and folder in ImageHolder, then request storage permission
 * with code 120, whose grant opens Gallery. Back always leads to HouseAdsActivity.
 */
package com.alrarix.motobikerider.photosuit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.adapter.ImageLoaderManager;
import com.alrarix.motobikerider.photosuit.customad.HouseAdsActivity;
import com.alrarix.motobikerider.photosuit.frame_module.ServerUrls;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.alrarix.motobikerider.photosuit.frame_module.smarttab.TabActivity;
import com.alrarix.motobikerider.photosuit.frame_module.stickerview.FrameEditActivity;
import com.alrarix.motobikerider.photosuit.mediapicker.Gallery;
import com.onesignal.OneSignal;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MainActivity extends AppCompatActivity {

    private AdView adView;
    private UnifiedNativeAd nativeAd;


    /**
     * Index 0 is read and index 1 is write; the creation button checks each one by index and
     * passes the pair as request 106.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    ImageView galleryButton;
    ImageView editProButton;
    ImageView creationButton;
    ArrayList<String> photoPaths = new ArrayList();
    FrameLayout adContainer;
    ImageView bgChangerButton;
    ImageView frameButton;

    private ImageView adsthree;
    private ImageView adsfour;
    ImageView adsone;

    private FrameLayout frm_layout;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set by the first empty "birthday_url" and never reset, so each activity instance retries the
     * fetch on its own at most once; later retries come only from the frame button.
     */
    private boolean birthdayUrlRefetched;

    /**
     * Request code for the pick choosers started after permission codes 105 and 108.
     */
    private int pickRequestCode = 1;


    /**
     * Must run before setupClickListeners, setupFrameAd, loadHouseAds and setupBanner, which all
     * use these fields.
     */
    private void initViews() {
        adContainer = findViewById(R.id.adContainerView);
        frm_layout = findViewById(R.id.frm_add);
        galleryButton = findViewById(R.id.gallary);
        creationButton = findViewById(R.id.creation);
        bgChangerButton = findViewById(R.id.bgchanger);
        LinearLayout bannerAdLayout = findViewById(R.id.mainlayot);
        frameButton = findViewById(R.id.Frame);
        adsone = findViewById(R.id.adsone);
        adsthree = findViewById(R.id.adsthree);
        adsfour = findViewById(R.id.adsfour);

        editProButton = findViewById(R.id.editprobtn);
    }

    /**
     * The banner is only added when the screen is taller than 1280 px: a 720x1280 screen gets
     * none, a 1080x1920 one gets a banner. Otherwise adView stays null, which onDestroy checks
     * for.
     */
    private void setupBanner() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dh = dm.heightPixels;
        int dw = dm.widthPixels;
        if (dh > 1280) {
            adView = new AdView(this);
            // The unit id and the container must be set before loadBannerAd sets the size and
            // loads.
            adView.setAdUnitId(getString(R.string.banner_fb));
            adContainer.addView(adView);
            loadBannerAd();
        }

    }


    private void setupFrameAd()
    {
        // The callback keeps the loaded ad so onDestroy can release it; until it fires nativeAd is
        // null.
        NativeAdLoader.load(MainActivity.this, frm_layout, ad -> nativeAd = ad);
    }


    /**
     * Reads "birthday_url" into ServerUrls.baseUrl. The first empty value goes back through
     * fetchRemoteConfig, whose callback calls this method again; a later one ends the chain, which
     * the frame button starts again. A non-empty value starts the GET that fills ServerUrls.adsUrl.
     */
    private void checkBirthdayUrl() {
        ServerUrls.baseUrl = mFirebaseRemoteConfig.getString("birthday_url");
        try {
            if (ServerUrls.baseUrl.isEmpty() || ServerUrls.baseUrl == null) {
                if (!birthdayUrlRefetched) {
                    birthdayUrlRefetched = true;
                    fetchRemoteConfig();
                }

            } else {
                fetchWelcomeData(ServerUrls.baseUrl);
                Log.e("UUrl", "displayWelcomeMessage: " + ServerUrls.baseUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Each completion calls checkBirthdayUrl, so a call here either ends in the GET for adsUrl or,
     * if the value is still empty, in one more fetch while birthdayUrlRefetched is false. The
     * listener is bound to this activity.
     */
    private void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d("zxc", "Config params updated: " + updated);

                }

                // Runs whether the fetch succeeded or failed, so a failed fetch still reads the
                // last activated value.
                checkBirthdayUrl();

            }


        });
    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated: 1080 px at density 2.625 is 411.4, so 411
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }




    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 on, where permissions are granted at run
     * time.
     */
    private boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * Needs adView created and given its unit id first; only setupBanner calls this.
     */
    private void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        AdSize adSize =getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

    }

    /**
     * Errors are ignored and leave ServerUrls.adsUrl unchanged. Every call shares the app's one
     * request queue.
     */
    private void fetchWelcomeData(String url)
    {
        // The response body is kept as the ads URL
        ImageLoaderManager.getInstance(this.getApplicationContext()).getRequestQueue().add(new StringRequest(Request.Method.GET, url,
                response -> ServerUrls.adsUrl = response,
                error -> {
                }));
    }


    /**
     * Below API 23 permissions are granted at install, so this returns true without asking.
     */
    private boolean hasPermission(String permission) {
        if (isRuntimePermissionSupported()) {
            return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }



    /**
     * Three buttons share request code 120 and differ only in ImageHolder.pickMode (1 gallery, 2
     * background changer, 3 edit) and pickFolder; the Gallery screen is opened from
     * onRequestPermissionsResult. Each click asks again, and if both are already granted the
     * system reports the result without a dialog.
     */
    private void setupClickListeners() {
        bgChangerButton.setOnClickListener((View v) -> {
            ImageHolder.pickMode = 2;
            ImageHolder.pickFolder = "";

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    120);

        });

        frameButton.setOnClickListener((View v) -> {
            try {
                // An empty adsUrl means the GET to baseUrl has not yet returned a body; a fetch is
                // only restarted when a network is connected.
                if (ServerUrls.adsUrl.isEmpty() || ServerUrls.adsUrl == null) {
                    Toast.makeText(getApplicationContext(), "Please Try Some time Later", Toast.LENGTH_LONG).show();
                    if (isNetworkAvailable(getApplicationContext()))
                        fetchRemoteConfig();
                } else {
                    // Result code 300 is handled in onActivityResult.
                    startActivityForResult(new Intent(this, TabActivity.class), 300);
                }
            } catch (Exception e) {
                // Any exception in the check gives the user the same message as an empty adsUrl.
                Toast.makeText(getApplicationContext(), "Please Try Sometime Later", Toast.LENGTH_LONG).show();

                e.printStackTrace();
            }

        });

        editProButton.setOnClickListener((View v) -> {
            ImageHolder.pickMode = 3;
            ImageHolder.pickFolder = "Gallry";

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    120);
        });

        galleryButton.setOnClickListener((View v) -> {
            ImageHolder.pickMode = 1;
            ImageHolder.pickFolder = "";

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    120);

        });

        creationButton.setOnClickListener((View v) -> {
            creationButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_click));
            // On API 23 and up, PhotoCreationActivity opens at once only if both storage
            // permissions are held; otherwise request 106 opens it after both are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (!hasPermission(storagePermissions[0]) || !hasPermission(storagePermissions[1])) {
                    ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 106);
                }
                else {
                    startActivity(new Intent(this, PhotoCreationActivity.class));
                }
            }
            else
            {
                // Below API 23 the install-time grant already covers storage.
                startActivity(new Intent(this, PhotoCreationActivity.class));
            }

        });

    }


    /**
     * True only when an active network exists and reports connected; no active network gives null,
     * which counts as offline.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FrameEditActivity opens only when TabActivity, started with code 300, returns RESULT_OK
        // while SharedState.bgColorIndex is 0; every other result is ignored here.
        if (resultCode == RESULT_OK && requestCode == 300 && SharedState.bgColorIndex == 0) {
            startActivity(new Intent(this, FrameEditActivity.class));
        }

    }


    /**
     * super is not called: back clears the task down to HouseAdsActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), HouseAdsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));

        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dh = dm.heightPixels;

        int topBarHeight = DensityUtils.dpToPx(this, 50);

        int dwidth = dm.widthPixels;

        // The ads SDK is started before setupFrameAd and setupBanner load any ad.
        MobileAds.initialize(this, getResources().getString(R.string.ads_id));

        FirebaseAnalytics.getInstance(this);



        // Notifications are shown as system notifications even while the app is in the foreground,
        // and the device is unsubscribed when notifications are turned off.
        OneSignal.Builder postNotificationBuilder = OneSignal.startInit(this);
        postNotificationBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        postNotificationBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        postNotificationBuilder.init();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);
        // Fetches within 3600 seconds of the last one return the cached values instead of
        // contacting the server.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings mFirebaseRemoteConfigSettings = configSettings.build();
        mFirebaseRemoteConfig.setConfigSettings(mFirebaseRemoteConfigSettings);
        // The fetch completes later on the main thread, so the buttons can be tapped before adsUrl
        // is filled.
        fetchRemoteConfig();


        // Views must be bound before the listeners, native ad, house ads and banner use them.
        initViews();
        setupClickListeners();
        setupFrameAd();
        loadHouseAds();
        setupBanner();

    }


    @Override
    protected void onDestroy() {

        // Either ad may be null: the native ad until its callback fires, the banner on screens
        // 1280 px tall or less.
        if (nativeAd != null) {
            nativeAd.destroy();

        }
        if (adView != null) {
            adView.destroy();
        }


        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        // Code 120 opens Gallery only when both permissions are granted; an empty result, as from
        // a cancelled request, opens nothing.
        if (requestCode == 120) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent galleryIntent = new Intent(this, Gallery.class);
                    startActivity(galleryIntent);
                }
            }
        } else {
            // Codes 105, 107 and 108 start an image-pick chooser. 107 returns under 1024 and the
            // others under pickRequestCode. 106 opens PhotoCreationActivity once both are granted.
            Intent intent = null;
            Intent chooser = null;
            // Codes other than 105 to 108 fall through and do nothing.
            switch (requestCode) {
                case 105:
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    chooser = Intent.createChooser(intent, getString(R.string.label_select_picture));
                    startActivityForResult(chooser, pickRequestCode);

                    break;


                case 106:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        Intent creationIntent = new Intent(this, PhotoCreationActivity.class);

                        startActivity(creationIntent);
                    }
                    // Returns here so request 106 never starts a chooser.
                    return;


                case 107:
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    chooser = Intent.createChooser(intent, getString(R.string.label_select_picture));
                    startActivityForResult(chooser, 1024);
                    break;


                case 108:
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    chooser = Intent.createChooser(intent, getString(R.string.label_select_picture));
                    startActivityForResult(chooser, pickRequestCode);
                    break;



            }


            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Loads the three house-ad icons named in ImageHolder into adsone, adsthree and adsfour and
     * makes each open its matching ImageHolder URL with ACTION_VIEW. Glide is given the
     * application context, so the loads follow the application's lifecycle rather than this
     * activity's.
     */
    public void loadHouseAds() {



        DrawableTypeRequest<String> requestCreator = Glide.with(MainActivity.this.getApplicationContext()).load(ImageHolder.adOneIcon);
        requestCreator.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                    boolean isFirstResource) {

                // Returning false lets Glide do its default failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                             Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                // Returning false lets Glide set the loaded image on the view itself.
                return false;
            }
        });
        requestCreator.into(adsone);



        // A bad URL or no app to handle it throws, and the exception is dropped, so the tap does
        // nothing.
        adsone.setOnClickListener(v -> {
            try {
                Uri adUri = Uri.parse(ImageHolder.adOneUrl);
                Intent adIntent = new Intent(Intent.ACTION_VIEW, adUri);
                startActivity(adIntent);
            } catch (Exception ignored) {

            }
        });


        // The same variable is reused for the second icon; the first request was already handed to
        // adsone.
        requestCreator = Glide.with(MainActivity.this.getApplicationContext()).load(ImageHolder.adThreeIcon);
        requestCreator.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                    boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                             Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                return false;
            }
        });
        requestCreator.into(adsthree);

        adsthree.setOnClickListener(v -> {
            try {
                Uri adUri = Uri.parse(ImageHolder.adThreeUrl);
                Intent adIntent = new Intent(Intent.ACTION_VIEW, adUri);
                startActivity(adIntent);
            } catch (Exception ignored) {

            }
        });



        // Third icon, with the same listener and click handling as the first two.
        requestCreator = Glide.with(MainActivity.this.getApplicationContext()).load(ImageHolder.adFourIcon);
        requestCreator.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                    boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                             Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                return false;
            }
        });
       requestCreator.into(adsfour);

        adsfour.setOnClickListener(v -> {
           try {
                Uri adUri = Uri.parse(ImageHolder.adFourUrl);
               Intent adIntent = new Intent(Intent.ACTION_VIEW, adUri);
                startActivity(adIntent);
            } catch (Exception ignored) {
            }

        });


    }



}
