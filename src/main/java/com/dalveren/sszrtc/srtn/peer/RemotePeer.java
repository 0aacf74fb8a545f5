/*
 * Adds a playback volume (1 by default), a render view and stream subscriptions to a peer.
 * subscribeAll sends one "subscribe" request per known stream with this peer's id and that
 * stream's id, and only logs each outcome. Each resulting subscription goes into one composite, so
 * dispose cancels them all together.
 */
package com.dalveren.sszrtc.srtn.peer;

import android.os.Handler;

import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.srtn.PublishStream;
import com.dalveren.sszrtc.utils.LogUtils;
import com.dalveren.sszrtc.view.RenderView;

import io.reactivex.disposables.CompositeDisposable;

/** The remote peer: its volume, its view, and its streams subscribed ("subscribe" with the stream id). */
public class RemotePeer extends Peer {
    public float volume = 1f;
    public RenderView renderView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RemotePeer(String id, Handler handler) {
        super(id, handler);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setRenderView(RenderView view) {
        renderView = view;
    }

    public void subscribeAll(ProtooClient client) {
        for (PublishStream stream : streams) {
            // Copied to a local so the request lambda and both log lines capture the same id.
            long streamId = stream.id;
            disposables.add(client.request("subscribe", request -> {
                request.put("peerId", id);
                request.put("streamId", streamId);
            }).subscribe(
                    res -> LogUtils.info("RemotePeer", "subscribe success, streamId: " + streamId),
                    error -> LogUtils.warn("RemotePeer", "subscribe failed, streamId: " + streamId, error)));
        }
    }

    public void dispose() {
        // A composite that is already disposed disposes anything added to it later, so
        // subscribeAll calls made after this are cancelled at once.
        disposables.dispose();
    }
}
