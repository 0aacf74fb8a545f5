/*
 * Holds the one remote user: its peer id, a paused flag, a volume and a view. Only setRemotePeerId
 * dispatches anything, and only when the id changes to a non-empty value.
 */
package com.dalveren.sszrtc.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;
import com.dalveren.sszrtc.view.RenderView;

/** The room's remote user: who it is, its volume, its view; its arrival is told as event 1. */
public class RemoteAudioHelper {
    private final EventDispatcher2 dispatcher;
    private volatile String remotePeerId;
    public volatile boolean audioPaused;
    /**
     * Starts at full volume.
     */
    public volatile float volume = 1f;
    public volatile RenderView renderView;

    public RemoteAudioHelper(Context context, EventDispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public void setRemotePeerId(String peerId) {
        // The comparison handles null, so setting the same id twice dispatches one event. Setting
        // null or "" clears the id without an event.
        if (TextUtils.equals(remotePeerId, peerId)) {
            return;
        }
        remotePeerId = peerId;
        if (!TextUtils.isEmpty(peerId)) {
            dispatcher.onRemoteUserEvent(peerId, 1);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setRenderView(RenderView view) {
        renderView = view;
    }
}
