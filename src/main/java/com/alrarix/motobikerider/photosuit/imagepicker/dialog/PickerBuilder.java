/*
 * Stores the authority and puts it into a new PickerDialog's arguments bundle on each build, so
 * the dialog can read it back from its arguments even after it is recreated.
 */
package com.alrarix.motobikerider.photosuit.imagepicker.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Builds the picker dialog; camera pictures are shared through the FileProvider of the authority. */
public class PickerBuilder {
    private final String authority;

    public PickerBuilder(String authority) {
        this.authority = authority;
    }

    public DialogFragment build() {
        Bundle arguments = new Bundle();
        arguments.putString(PickerDialog.AUTHORITY, authority);
        PickerDialog dialog = new PickerDialog();
        dialog.setArguments(arguments);
        return dialog;
    }
}
