/*
 * Holds one installed app plus whether the user has it ticked for sending.
 */
package com.evdetra.sharefiles.models;

import android.graphics.drawable.Drawable;

/**
 * An installed app: its label, its icon and the path of its APK.
 */
public class App {

    private String name;
    private Drawable icon;
    private String path;
    /**
     * Starts false, so a newly listed app is unticked; AppsListFragment flips it on tap and clears
     * it on deselect.
     */
    private boolean checked;

    public App(String name, Drawable icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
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
