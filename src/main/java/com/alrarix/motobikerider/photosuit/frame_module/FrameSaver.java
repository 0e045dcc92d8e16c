/*
 * Saves one bitmap per call as a quality-100 JPEG in a folder named by the save_name string under
 * external storage, and creates the folder when it is absent.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alrarix.motobikerider.photosuit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an edited frame into the app's save folder (save_name under external storage), the
 * folder the creations screen lists.
 */
public class FrameSaver {

    /**
     * Returns the new JPEG file; if the write fails it is logged and the file may be missing.
     */
    public static File save(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.save_name));
        dir.mkdirs();
        // A millisecond time stamp names each file, so successive saves do not overwrite one
        // another.
        File file = new File(dir, "Frame_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
