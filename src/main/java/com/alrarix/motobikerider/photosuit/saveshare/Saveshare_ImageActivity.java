/*
 * Builds its screen in code, with the shared bitmap filling the space above two buttons. Share
 * resolves a file: either the path passed in the intent, or a JPEG freshly written to the cache.
 * It turns that file into a content Uri through the FileProvider authority below and opens a
 * chooser with read permission granted. Home clears the activities above MainActivity and finishes
 * this one.
 */
package com.alrarix.motobikerider.photosuit.saveshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alrarix.motobikerider.photosuit.MainActivity;
import com.alrarix.motobikerider.photosuit.SharedImage;
import com.alrarix.motobikerider.photosuit.frame_module.IntentKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the saved picture (SharedImage.sharedBitmap). Share sends it with ACTION_SEND: the file
 * of the IntentKeys.imagePathKey extra when given, else the shown picture written to a cache file.
 * Home returns to MainActivity.
 */
public class Saveshare_ImageActivity extends AppCompatActivity {
    /**
     * Must match a FileProvider authority declared for the app. getUriForFile throws
     * IllegalArgumentException for an unknown authority or for a file outside that provider's
     * configured paths.
     */
    static final String AUTHORITY = "com.alrarix.motobikerider.photosuit.frame_module.stickerview.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(SharedImage.sharedBitmap);
        // Height 0 with weight 1 lets the picture take all the space left after the two buttons.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button share = new Button(this);
        share.setText("Share");
        share.setOnClickListener(view -> share());
        layout.addView(share);
        Button home = new Button(this);
        home.setText("Home");
        home.setOnClickListener(view -> {
            // When MainActivity is already in the task, CLEAR_TOP removes the activities stacked
            // above it instead of adding another copy.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
        layout.addView(home);
        setContentView(layout);
    }

    private void share() {
        String path = getIntent().getStringExtra(IntentKeys.imagePathKey);
        File file = path != null ? new File(path) : new File(getCacheDir(), "share.jpg");
        // The cache copy is rewritten under the same name on every share, at full JPEG quality. A
        // write failure ends the share without opening the chooser.
        if (path == null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                SharedImage.sharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share"));
    }
}
