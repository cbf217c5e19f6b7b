/*
 * Takes each History row that arrives from the peer.
 */
package com.evdetra.sharefiles.utils;

import com.evdetra.sharefiles.models.History;

public interface WebServerListener {
    void receive(History history);
}
