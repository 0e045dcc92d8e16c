/*
 * Shows a grid of promotional app entries fetched from a remote JSON feed, skipping apps already
 * installed on the device. onCreate styles the status bar, binds views, wires the back button,
 * then starts LoadAdsTask. That task downloads and filters the feed off the main thread and fills
 * adItems, and its onPostExecute attaches a HouseAdsAdapter over that list. The back button and
 * the system back key both open the same exit dialog, and onDestroy releases the static native ad
 * when one is set.
 */
package com.alrarix.motobikerider.photosuit.customad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.alrarix.motobikerider.photosuit.MainActivity;
import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.pagerlib.BackgroundItem;
import com.alrarix.motobikerider.photosuit.network.HttpStringFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAdsActivity extends AppCompatActivity {

    RecyclerView adRecyclerView;
    String adsUrl = "https://houseads.example/in-house-ads";
    ImageView backButton;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy destroys it when
     * present.
     */
    public static UnifiedNativeAd nativeAd;
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work completes.
     */
    ArrayList<BackgroundItem> adItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_main_fragmet);
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and
        // translucent status is off, hence the two flag changes first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.topbarrrr));
        }

        // Views must be bound before setupBackClick and before the task's onPostExecute, since
        // both use the bound fields.
        bindViews();
        setupBackClick();
        loadAds();


    }

    private void loadAds() {
        new LoadAdsTask().execute();
    }

    private class LoadAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            HttpStringFetcher fetcher = new HttpStringFetcher();
            String result = fetcher.fetch(adsUrl);

            // A null fetch result skips parsing, so the grid is still set up but holds no items.
            if (result != null) {
                try {
                    JSONObject rootJson = new JSONObject(result);
                    JSONArray dataArray = rootJson.optJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        String appPackage = item.optString("package_name");

                        // Check if app is already installed
                        if (isPackageInstalled(appPackage)) {
                            continue; // Skip this item
                        }

                        String imageUrl = item.optString("single_image");

                        // optString gives an empty string for a missing key, and the literal text
                        // "null" is rejected too. Only items with a usable image reference reach
                        // the grid.
                        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("null")) {
                            BackgroundItem adItem = new BackgroundItem();
                            // BackgroundItem fields are reused: title holds the image URL,
                            // fileName the ad id, label the click-through URL and thumbnail the
                            // package name. HouseAdsAdapter reads them back under the same
                            // mapping.
                            adItem.setTitle(imageUrl);
                            adItem.setFileName(item.optString("id"));
                            // getString throws when "url" is missing, which jumps to the catch
                            // below and ends the loop, keeping the items added so far.
                            adItem.setLabel(item.getString("url"));
                            adItem.setThumbnail(item.optString("package_name"));
                            adItems.add(adItem);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The application context goes to the adapter, which is why the adapter adds
            // FLAG_ACTIVITY_NEW_TASK when opening links.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(HouseAdsActivity.this.getApplicationContext(), 3);
            adRecyclerView.setLayoutManager(gridLayoutManager);
            HouseAdsAdapter houseAdapter = new HouseAdsAdapter(HouseAdsActivity.this.getApplicationContext(), adItems);
            adRecyclerView.setAdapter(houseAdapter);

        }
    }


    private void setupBackClick() {
        backButton.setOnClickListener(view -> showExitDialog());
    }


    private void showExitDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.exit_dilog, null);

        LinearLayout exitImg = dialogView.findViewById(R.id.exit);
        LinearLayout btnCancel = dialogView.findViewById(R.id.not);

        // Styled dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();

        // Make background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        exitImg.setOnClickListener(v -> {
            dialog.dismiss();
            // Sends the whole task to the background and then finishes this activity, instead of
            // only closing the dialog.
            moveTaskToBack(true);
            finish();
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // Cancelling does not return to this screen: it opens MainActivity and finishes this
            // one.
            startActivity(new Intent(HouseAdsActivity.this, MainActivity.class));
            finish();
        });
    }


    @SuppressLint("WrongViewCast")
    private void bindViews() {
        adRecyclerView = (RecyclerView) findViewById(R.id.rv);
        backButton = findViewById(R.id.imageViewBack);
    }

    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the exit dialog decides what happens.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
