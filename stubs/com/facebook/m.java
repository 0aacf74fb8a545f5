/*
 * Stand-in for com.facebook.m, an R8-merged lambda class no published library holds, told apart by
 * its case: 13 hands the RTC engine's peer manager to its network alert helper.
 */
package com.facebook;

import com.dalveren.sszrtc.helpers.NetworkAlertHelper2;
import com.dalveren.sszrtc.srtn.peer.PeerManager;

public final class m implements Runnable {
    private final Object owner;
    private final Object value;
    private final int kind;

    public m(Object owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((NetworkAlertHelper2) owner).setPeerManager((PeerManager) value);
        }
    }
}
