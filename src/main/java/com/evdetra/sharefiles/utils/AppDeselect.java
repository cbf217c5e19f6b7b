/*
 * Has a single method, so it can be supplied as a lambda.
 */
package com.evdetra.sharefiles.utils;

/**
 * Clears the check marks of the apps grid after a send or a close.
 */
public interface AppDeselect {
    void onDeselect(boolean deselect);
}
