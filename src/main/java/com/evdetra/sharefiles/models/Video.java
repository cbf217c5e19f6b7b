/*
 * Holds one media-store video for a selectable grid: the constructor sets every field once, the
 * name, path and check flag are read back, and setChecked is the only way to change its state
 * afterwards.
 */
package com.evdetra.sharefiles.models;

/**
 * A video of the media store.
 */
public class Video {

    private String name;
    private String path;
    private String title;
    private String duration;
    private boolean checked;

    public Video(String name, String path, String title, String duration, boolean checked) {
        this.name = name;
        this.path = path;
        this.title = title;
        this.duration = duration;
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
