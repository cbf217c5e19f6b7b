/*
 * Holds one media-store image for a selectable grid: the constructor sets every field, only the
 * name, path and check flag are read back, and checked is the only value that can change after
 * construction.
 */
package com.evdetra.sharefiles.models;

/**
 * An image of the media store.
 */
public class Photo {

    private String name;
    private String title;
    private String path;
    private String data;
    private String dateAdded;
    private boolean checked;

    public Photo(String name, String title, String path, String data, String dateAdded, boolean checked) {
        this.name = name;
        this.title = title;
        this.path = path;
        this.data = data;
        this.dateAdded = dateAdded;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
