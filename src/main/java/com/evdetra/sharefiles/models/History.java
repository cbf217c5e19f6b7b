/*
 * Holds one transfer as stored in and read from DBHandler's history table.
 */
package com.evdetra.sharefiles.models;

/**
 * One transfer row. Type is the category ("App", "Photo", "Video", "Music" or "Contact"), status
 * "false" while it is under way, and flag 0 for a file sent, 1 for one received. A contact keeps
 * its number in path.
 */
public class History {

    /**
     * A long; DBHandler sorts on it, newest first.
     */
    private long date;
    private String name;
    private String type;
    private String path;
    /**
     * An int, unlike FilestoSend's long size.
     */
    private int size;
    /**
     * Kept as text, not as a boolean.
     */
    private String status;
    private int flag;

    public History(long date, String name, String type, String path, int size, String status, int flag) {
        this.date = date;
        this.name = name;
        this.type = type;
        this.path = path;
        this.size = size;
        this.status = status;
        this.flag = flag;
    }

    public long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public int getFlag() {
        return flag;
    }
}
