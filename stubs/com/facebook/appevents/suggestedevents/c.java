/*
 * Stand-in for com.facebook.appevents.suggestedevents.c, an R8-merged lambda class no published
 * library holds, told apart by its case: 12 hands the RTC local peer to the network alert helper.
 */
package com.facebook.appevents.suggestedevents;

import com.dalveren.sszrtc.helpers.NetworkAlertHelper2;
import com.dalveren.sszrtc.srtn.peer.LocalPeer;

public final class c implements Runnable {
    private final Object owner;
    private final Object value;
    private final int kind;

    public c(Object owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            ((NetworkAlertHelper2) owner).setLocalPeer((LocalPeer) value);
        }
    }
}
