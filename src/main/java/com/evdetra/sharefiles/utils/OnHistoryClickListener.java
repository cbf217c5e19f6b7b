/*
 * Receives the adapter position of the history row whose open button was tapped.
 */
package com.evdetra.sharefiles.utils;

public interface OnHistoryClickListener {
    void onOpenBtnClick(int position);
}
