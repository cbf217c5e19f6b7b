/*
 * Holds one picked file: its display name, path, category and size.
 */
package com.evdetra.sharefiles.models;

/**
 * A file picked in one of the lists, waiting to be sent. Size is in bytes.
 */
public class FilestoSend {

    private String name;
    private String path;
    /**
     * A category label such as "App", which AppsListFragment passes.
     */
    private String category;
    /**
     * A long, so files over 2 GB keep their full length.
     */
    private long size;

    public FilestoSend(String name, String path, String category, long size) {
        this.name = name;
        this.path = path;
        this.category = category;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    public long getSize() {
        return size;
    }
}
