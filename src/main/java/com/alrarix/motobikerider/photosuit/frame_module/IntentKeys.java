/*
 * Two key strings for Intent extras that carry a storage path and an image path.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

public class IntentKeys {
    public static String storePathKey = "storePath";
    public static String imagePathKey = "imagePath";
}
