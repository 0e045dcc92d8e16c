/*
 * Plain data for a frame entry. Name and image URL have setters, while localPath is only readable
 * and stays null unless set from within the package.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

public class FrameItem {

    String name;
    String localPath;
    String imageUrl;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalPath() {
        return this.localPath;
    }
}
