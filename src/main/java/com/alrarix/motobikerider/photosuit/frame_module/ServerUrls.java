/*
 * Mutable static endpoint strings. baseUrl, adsUrl and shareUrl start null, and only
 * bikeSuitCollectionUrl has a value here.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

public class ServerUrls {

    public static String baseUrl;
    public static String adsUrl;
    public static String shareUrl;
    public static String bikeSuitCollectionUrl = "https://apps.example/application/vectorart/manmotobike/newbikephotosuit/bikesuitcollection.json";
}
