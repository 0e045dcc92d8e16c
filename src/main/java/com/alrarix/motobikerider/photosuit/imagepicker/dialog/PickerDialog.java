/*
 * Builds a two-button dialog. One button starts the camera, which writes into a fresh cache file
 * shared through a FileProvider; the other starts a content picker for any image type. Both
 * screens are started from the fragment itself, so onActivityResult here receives the answer. The
 * camera path keeps its Uri in photoUri between takePhoto and that callback. On RESULT_OK the Uri
 * goes to the host activity, which must implement ImagePickerListener, and in every case the
 * dialog then dismisses.
 */
package com.alrarix.motobikerider.photosuit.imagepicker.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

/**
 * Offers Camera and Gallery. The dialog stays until the chosen screen returns, so that the result
 * comes back to this fragment; a picture's Uri then goes to the host activity's
 * ImagePickerListener. A cancelled pick hands on nothing.
 */
public class PickerDialog extends DialogFragment {
    /**
     * Key of the argument that holds the FileProvider authority. takePhoto reads it, so the
     * fragment's arguments must carry it before Camera is tapped.
     */
    static final String AUTHORITY = "authority";
    /**
     * Request codes that tell onActivityResult which screen answered.
     */
    private static final int CAMERA = 1, GALLERY = 2;
    private Uri photoUri;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button camera = new Button(getActivity());
        camera.setText("Camera");
        camera.setOnClickListener(view -> takePhoto());
        layout.addView(camera);
        Button gallery = new Button(getActivity());
        gallery.setText("Gallery");
        gallery.setOnClickListener(view -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY));
        layout.addView(gallery);
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private void takePhoto() {
        // The millisecond stamp gives each capture a new file name, so an earlier photo is not
        // overwritten.
        File file = new File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(getActivity(), getArguments().getString(AUTHORITY), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The camera returns its picture in the file behind photoUri, not in the result
            // intent, so only the gallery branch reads data.
            Uri uri = requestCode == CAMERA ? photoUri : data.getData();
            ((ImagePickerListener) getActivity()).onImageSelected(uri);
        }
        dismiss();
    }
}
