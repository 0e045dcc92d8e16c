// Stand-in for the colour picker library's ColorPickerView, of which the app uses only the wheel
// types; the stand-in dialog (builder.ColorPickerDialogBuilder) shows a row of swatches for either.
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Not a View and never built, unlike the library's ColorPickerView.
     */
    private ColorPickerView() {
    }

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
