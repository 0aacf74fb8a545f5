/*
 * Captures one video publish's track and flags so it can be posted as a Runnable; run hands them
 * unchanged to the peer's publishVideo, which takes no context.
 */
package com.dalveren.sszrtc.srtn.peer;

import org.webrtc.VideoTrack;

/** Publishes the local video on the local peer's queue. */
public class PublishVideoTask implements Runnable {
    private final LocalPeer peer;
    private final VideoTrack track;
    private final boolean mute;
    private final boolean notify;

    public PublishVideoTask(LocalPeer peer, VideoTrack track, boolean mute, boolean notify) {
        this.peer = peer;
        this.track = track;
        this.mute = mute;
        this.notify = notify;
    }

    @Override
    public void run() {
        peer.publishVideo(track, mute, notify);
    }
}
