/*
 * Holds two ad endpoint addresses as public mutable static strings, which any code can reassign at
 * runtime.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

public class AdUrls {

    public static String inHouseAdsUrl = "https://apps.example/in-house-ads";
    public static String addClickUrl = "https://apps.example/add-click";
}
