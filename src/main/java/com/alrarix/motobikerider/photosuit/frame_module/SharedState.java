/*
 * Process-wide mutable static state: tab index, recent paths, selected and previous positions,
 * saved image path, background key and colour index.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import java.util.ArrayList;

public class SharedState {

    public static int tabIndex = 0;
    public static ArrayList<String> recentPaths = new ArrayList<>();

    public static int selectedPosition = 0;
    public static int previousPosition = 0;
    public static String savedImagePath;

    public static String backgroundKey = "S_BG";
    public static int bgColorIndex = 0;
}
