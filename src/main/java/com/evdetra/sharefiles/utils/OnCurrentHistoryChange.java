/*
 * send takes rows for outgoing transfers and receive takes rows for incoming ones; the history
 * list shows both kinds together.
 */
package com.evdetra.sharefiles.utils;

import com.evdetra.sharefiles.models.History;

/**
 * Takes the rows of the transfers sent and received while the app runs.
 */
public interface OnCurrentHistoryChange {
    void send(History history);

    void receive(History history);
}
