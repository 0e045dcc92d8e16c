/*
 * Shows a short toast built from the custom_toast layout, with the given text in its txtMsg view,
 * centred and offset 350 pixels down.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.motobikerider.photosuit.R;

public class ToastHelper {
    public static void showToast(Context context, String text) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the Toast holds the view, so root layout parameters
        // from the XML are not applied.
        View layout = inflater.inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(context);

        TextView message = (TextView) layout.findViewById(R.id.txtMsg);
        message.setText(text);

        toast.setView(layout);
        toast.setGravity(Gravity.CENTER,0,350);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
