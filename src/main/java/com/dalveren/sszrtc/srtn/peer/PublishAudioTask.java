/*
 * Captures the arguments of one audio publish so the call can be posted as a Runnable and run
 * later on a queue.
 */
package com.dalveren.sszrtc.srtn.peer;

import android.content.Context;

import org.webrtc.AudioTrack;

/** Publishes the local audio on the local peer's queue. */
public class PublishAudioTask implements Runnable {
    private final LocalPeer peer;
    private final Context context;
    private final AudioTrack track;
    private final boolean mute;
    private final boolean notify;

    public PublishAudioTask(LocalPeer peer, Context context, AudioTrack track, boolean mute, boolean notify) {
        this.peer = peer;
        this.context = context;
        this.track = track;
        this.mute = mute;
        this.notify = notify;
    }

    @Override
    public void run() {
        // Hands every captured argument unchanged to the peer, so the publish happens on whichever
        // thread runs this task.
        peer.publishAudio(context, track, mute, notify);
    }
}
