/*
 * Scans the public Pictures and DCIM folders, with their sub-folders, into one list of image file
 * paths. It fills a three-column grid from that list and, on a tap, starts the next editor screen
 * with the single tapped path. The scan runs in onCreate before the adapter is built. The adapter
 * and the click handler share the same paths list, so a grid position indexes straight into it.
 * The image loader is initialised before the adapter is attached.
 */
package com.alrarix.motobikerider.photosuit.mediapicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.motobikerider.photosuit.PhotoCreationActivity;
import com.alrarix.motobikerider.photosuit.SuitActivity;
import com.alrarix.motobikerider.photosuit.SuitEffectActivity;
import com.alrarix.motobikerider.photosuit.adapter.ImageGridAdapter;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A grid of the pictures (jpg, jpeg, png) under external storage's Pictures and DCIM folders. A
 * tap opens the screen of ImageHolder.pickMode (3: SuitEffectActivity, else SuitActivity) with
 * the path in a list under ImageHolder.selectedPathsKey.
 */
public class Gallery extends AppCompatActivity {
    /**
     * Filled only during onCreate, in folder-listing order with Pictures first; grid positions are
     * indexes into this list.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        PhotoCreationActivity.initImageLoader(getApplicationContext());
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageGridAdapter(this, paths));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The next screen takes a list even though only one path is picked.
            ArrayList<String> selected = new ArrayList<>();
            selected.add(paths.get(position));
            Class<?> next = ImageHolder.pickMode == 3 ? SuitEffectActivity.class : SuitActivity.class;
            startActivity(new Intent(this, next).putStringArrayListExtra(ImageHolder.selectedPathsKey, selected));
        });
        setContentView(grid);
    }

    /** Adds the picture files in dir and its sub-folders. */
    private void addPictures(File dir) {
        // listFiles gives null for a folder that is missing or unreadable, so such a folder adds
        // nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing with the root locale makes a name like IMG.JPG match too, whatever the
            // device language.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                // Recursion has no depth limit, and each sub-folder's files are appended where the
                // folder appears in the listing.
                addPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
