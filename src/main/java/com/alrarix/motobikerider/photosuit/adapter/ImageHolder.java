/*
 * Static fields shared by the app's screens: in-house ad entries, intent keys, bitmaps, picker
 * state, sticker and suit choices and background lists, each written by one screen and read by
 * another. Being static, they last as long as the process.
 */
package com.alrarix.motobikerider.photosuit.adapter;

import android.graphics.Bitmap;

import com.alrarix.motobikerider.photosuit.pagerlib.BackgroundItem;

import java.util.ArrayList;

/**
 * Values handed from one screen to the next, process-wide until overwritten.
 */
public class ImageHolder {
    // In-house ads read by the splash screen, shown by the main screen.
    public static String adOneIcon;
    public static String adOneUrl;
    public static String adTwoIcon;
    public static String adTwoUrl;
    public static String adThreeIcon;
    public static String adThreeUrl;
    public static String adFourIcon;
    public static String adFourUrl;

    // Intent extra keys: the text screen's result and the picked image paths.
    public static final String textExtraKey = "text";
    public static final String textColorExtraKey = "textColor";
    public static final String fontExtraKey = "fontPath";
    public static final String selectedPathsKey = "selectedPaths";

    /**
     * Each bitmap here stays in memory until its field is set to another bitmap or to null.
     */
    public static Bitmap capturedBitmap;
    public static Bitmap sourceBitmap;
    public static Bitmap galleryBitmap;
    public static Bitmap currentBitmap;

    public static int pickMode;
    /**
     * Starts as an empty string rather than null, unlike the other string fields.
     */
    public static String pickFolder = "";
    public static int eraserMode;
    public static int selectedPosition;
    public static String selectedStickerName;
    public static String suitImageUrl;
    public static ArrayList<BackgroundItem> backgrounds;
}
