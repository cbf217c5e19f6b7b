/*
 * A single callback; whoever implements it decides where the text appears.
 */
package com.evdetra.sharefiles.utils;

/**
 * Takes the status text that the status panel shows.
 */
public interface OnChangeFrag {
    void onStatusChange(String msg);
}
