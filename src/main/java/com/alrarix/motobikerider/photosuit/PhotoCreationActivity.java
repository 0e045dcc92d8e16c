/*
 * Shows the images saved in the external-storage folder named by save_name as a grid. onCreate
 * binds the views, sets the listeners and then fills the grid, after turning off StrictMode's
 * file-URI check on API 24 and up. loadPhotoPaths lists the folder into the static savedFiles and
 * appends each absolute path to photoPaths, which backs the adapter. Tapping a cell stores its
 * position in ImageHolder.selectedPosition, opens CreationPagerActivity and finishes this screen.
 */
package com.alrarix.motobikerider.photosuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.motobikerider.photosuit.adapter.ImageGridAdapter;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhotoCreationActivity extends AppCompatActivity {


    GridView photoGrid;
    ImageView backButton;
    /**
     * Keeps the folder listing in the same order as photoPaths, so a grid position also indexes
     * this array.
     */
    public static File[] savedFiles;


    ArrayList<String> photoPaths = new ArrayList();

    /**
     * loadPhotoPaths must run before the adapter is built, since the adapter receives photoPaths
     * as it stands then.
     */
    private void setupGrid() {
        loadPhotoPaths();
        String albamName = getResources().getString(R.string.app_name);
        // Configures the global ImageLoader before the grid starts asking for images.
        initImageLoader(getApplicationContext());
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(0);
        optionsBuilder.showImageForEmptyUri(Color.GREEN);
        optionsBuilder.showImageOnFail(Color.BLACK);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.build();
        photoGrid.setAdapter(new ImageGridAdapter(this, photoPaths));

    }


    private void setupListeners() {
        // pos indexes photoPaths; finishing here means back from the pager does not return to this
        // grid.
        photoGrid.setOnItemClickListener((AdapterView<?> parent, View view, int pos, long id) -> {
            Intent intent = new Intent(getApplicationContext(), CreationPagerActivity.class);
            ImageHolder.selectedPosition = pos;
            startActivity(intent);
            finish();

        });

        backButton.setOnClickListener((View v) -> {
            onBackPressed();

        });

    }

    /**
     * Sets up the shared ImageLoader: thread priority 3, LIFO order so the most recently requested
     * images load first, MD5 file names for the disk cache, and only one size of each image kept
     * in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoader.init(config.build());
    }


    private void bindViews() {
        photoGrid = findViewById(R.id.GridView);
        backButton = findViewById(R.id.BackImgView);
    }

    /**
     * Closes this screen directly, the same as the back button.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_creation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Views first, because both setupListeners and setupGrid use photoGrid.
        bindViews();
        setupListeners();
        setupGrid();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the save_name folder under external storage. If the folder is missing, photoPaths
     * stays empty. Entries are appended, so a second call adds every path again. savedFiles is
     * static and shared by all instances. A folder that cannot be listed counts as empty.
     */
    public void loadPhotoPaths() {
        File directory = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.save_name));
        if (directory.isDirectory()) {
            PhotoCreationActivity.savedFiles = directory.listFiles();
            if (PhotoCreationActivity.savedFiles == null) {
                PhotoCreationActivity.savedFiles = new File[0];
            }

            for (File savedFile : PhotoCreationActivity.savedFiles) {
                photoPaths.add(savedFile.getAbsolutePath());
            }

        }

    }


}
