/*
 * Holds one background entry with a title, file name and label. The category pages set only the
 * title from their JSON, and setThumbnail keeps nothing.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

public class BackgroundItem {
    private String fileName;
    private String label;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLabel() {
        return this.label;
    }

    public void setThumbnail(String thumbnail) {
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
