/*
 * Both callbacks get the tapped row's adapter position, and onItemClick also gets the tapped view.
 */
package com.evdetra.sharefiles.utils;

import android.view.View;

/**
 * Taps on a list row: the item itself, or the row's connect or send button.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onConnectBtnClick(int position);
}
