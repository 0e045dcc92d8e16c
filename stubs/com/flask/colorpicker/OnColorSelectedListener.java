// Stand-in for the colour picker library's OnColorSelectedListener: hears each colour tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
