/*
 * Holds one audio track, with duration, album and artist as text, and whether it is ticked.
 */
package com.evdetra.sharefiles.models;

/**
 * A track of the media store.
 */
public class Music {

    private String name;
    /**
     * Kept as text exactly as given.
     */
    private String duration;
    private String path;
    private String album;
    private String artist;
    /**
     * Set by the constructor, unlike App whose flag starts false; MusicListAdapter draws the tick
     * from it.
     */
    private boolean checked;

    public Music(String name, String duration, String path, String album, String artist, boolean checked) {
        this.name = name;
        this.duration = duration;
        this.path = path;
        this.album = album;
        this.artist = artist;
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
