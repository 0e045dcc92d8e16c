/*
 * Shows the saved creations full-screen in a swipeable pager and lets the user delete or share the
 * one in view. A bitmap is decoded into an ImageView for each entry of
 * PhotoCreationActivity.savedFiles, and the pager then opens at ImageHolder.selectedPosition. As
 * pages scroll, the delete and share buttons are re-bound to the file at the scrolled position.
 * Deleting a file and pressing back both start PhotoCreationActivity again and finish this screen.
 */
package com.alrarix.motobikerider.photosuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.motobikerider.photosuit.adapter.ImageGridAdapter;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;
import com.alrarix.motobikerider.photosuit.adapter.ImagePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreationPagerActivity extends AppCompatActivity {
    ImageView backView;
    ImageView currentImage;
    Context context;
    /**
     * Holds the file reached by the last page scroll; the delete button acts on this file.
     */
    File currentFile;
    ImageView deleteView;

    List<ImageView> imageViews;
    ImageView shareView;
    ViewPager viewPager;

    /**
     * One ImageView is built per adapter item. Index i also indexes
     * PhotoCreationActivity.savedFiles, so both must have the same length and order. Every bitmap
     * is decoded up front, shrunk by a whole factor to about the screen's size.
     */
    private void populateImages() {
        ImageGridAdapter gridAdapter = new ImageGridAdapter(this.context);
        this.imageViews = new ArrayList();
        for (int i = 0; i < gridAdapter.getCount(); i++) {
            this.currentImage = new ImageView(this);
            this.currentImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.imageViews.add(this.currentImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image's size into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(PhotoCreationActivity.savedFiles[i].toString(), options);
            DisplayMetrics screen = getResources().getDisplayMetrics();
            // Example: a 4000x3000 image on a 1080x1920 screen gives max(4000/1080, 3000/1920) =
            // max(3, 1) = 3, so the decode requests a factor of 3. An image smaller than the
            // screen gives 0, which is raised to 1 for full size.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth / screen.widthPixels, options.outHeight / screen.heightPixels));
            // The second pass decodes the pixels using the factor chosen above.
            options.inJustDecodeBounds = false;
            this.currentImage.setImageBitmap(BitmapFactory.decodeFile(PhotoCreationActivity.savedFiles[i].toString(), options));
            final String title = getResources().getString(R.string.app_name);
            this.backView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(CreationPagerActivity.this.context, R.anim.anim_click));
                    CreationPagerActivity.this.onBackPressed();
                }
            });
        }
    }

    private void bindViews() {
        this.deleteView = (ImageView) findViewById(R.id.DeleteIn);
        this.shareView = (ImageView) findViewById(R.id.ShareIn);
        this.backView = (ImageView) findViewById(R.id.BackIn);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * The pages come from imageViews, so populateImages must run before this method.
     */
    private void setupPager() {
        this.viewPager.setAdapter(new ImagePagerAdapter(this.imageViews));
        // Opens at the position stored in ImageHolder.selectedPosition.
        this.viewPager.setCurrentItem(ImageHolder.selectedPosition);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            // Runs on every scroll step, including while a swipe is still moving. Each call
            // re-binds both buttons: delete reads the currentFile field set here, and share
            // captures this call's position.
            public void onPageScrolled(final int position, float arg1, int arg2) {
                CreationPagerActivity.this.currentFile = new File(PhotoCreationActivity.savedFiles[position].toString());
                CreationPagerActivity.this.deleteView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(CreationPagerActivity.this.context, R.anim.anim_click));
                        // A delete counts only when the file exists and delete() returns true.
                        // Then the media store row whose _data column matches the path is removed
                        // as well, so the store no longer holds an entry for the file.
                        if (CreationPagerActivity.this.currentFile.exists() && CreationPagerActivity.this.currentFile.delete()) {
                            CreationPagerActivity.this.context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{CreationPagerActivity.this.currentFile.getPath()});
                            // Goes to PhotoCreationActivity as a new launch instead of going back.
                            CreationPagerActivity.this.startActivity(new Intent(CreationPagerActivity.this, PhotoCreationActivity.class));
                            CreationPagerActivity.this.finish();
                            return;
                        }
                        // Reached when the file no longer exists on disk or cannot be deleted.
                        Toast.makeText(CreationPagerActivity.this.getApplicationContext(), "file not Deleted ", Toast.LENGTH_LONG).show();
                    }
                });
                CreationPagerActivity.this.shareView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        view.startAnimation(AnimationUtils.loadAnimation(CreationPagerActivity.this.context, R.anim.anim_click));
                        String title = CreationPagerActivity.this.getResources().getString(R.string.app_name);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PhotoCreationActivity.savedFiles[position].toString())));
                        intent.setType("image/jpg");
                        CreationPagerActivity.this.startActivity(Intent.createChooser(intent, "Share Image"));
                    }
                });
            }

            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Back always leads to a new PhotoCreationActivity, whatever screen opened this one.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, PhotoCreationActivity.class));
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets file:// URIs be shared with other apps
            try {
                // The call is made by reflection, and any failure is only logged.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // context must be set before populateImages and setupPager, whose listeners use it.
        this.context = this;
        bindViews();
        // The order matters: bindViews supplies backView and viewPager, populateImages fills
        // imageViews, and setupPager hands those views to the pager.
        populateImages();
        setupPager();
    }
}
