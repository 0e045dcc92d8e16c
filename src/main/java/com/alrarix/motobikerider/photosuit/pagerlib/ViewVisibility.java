package com.alrarix.motobikerider.photosuit.pagerlib;

import android.view.View;

public class ViewVisibility {
    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;
}
