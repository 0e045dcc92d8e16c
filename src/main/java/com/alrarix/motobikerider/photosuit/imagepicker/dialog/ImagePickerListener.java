/*
 * A single method serves both sources, so the Uri alone does not tell gallery from camera.
 */
package com.alrarix.motobikerider.photosuit.imagepicker.dialog;

import android.net.Uri;

/** Implemented by the activity that shows the picker: it gets the picked or taken picture. */
public interface ImagePickerListener {
    void onImageSelected(Uri uri);
}
