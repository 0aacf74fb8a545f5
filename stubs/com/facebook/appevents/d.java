/*
 * Stand-in for com.facebook.appevents.d, an R8-merged lambda class no published library holds, told
 * apart by its case: 12 sets the RTC local peer's video encoder configuration.
 */
package com.facebook.appevents;

import com.dalveren.sszrtc.srtn.peer.LocalPeer;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;

public final class d implements Runnable {
    private final Object owner;
    private final Object value;
    private final int kind;

    public d(Object owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            ((LocalPeer) owner).setVideoEncoderConfiguration((VideoEncoderConfiguration) value);
        }
    }
}
