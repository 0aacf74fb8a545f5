/*
 * Stand-in for the mediasoup Android client library (no registry serves it): a producer of one track. It sends no media.
 */
package org.mediasoup;

import org.webrtc.MediaStreamTrack;

public class Producer {
    public interface Listener {
        void onTransportClose(Producer producer);
    }

    private final String id;
    private final MediaStreamTrack track;
    private final Listener listener;
    private boolean paused;
    private boolean closed;
    public byte[] metadata;

    Producer(String id, MediaStreamTrack track, Listener listener) {
        this.id = id;
        this.track = track;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return track.kind();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isClosed() {
        return closed;
    }

    public void pause() {
        paused = true;
        track.setEnabled(false);
    }

    public void resume() {
        paused = false;
        track.setEnabled(true);
    }

    public void setMediaMetadata(int type, byte[] uuid, byte[] data) {
        metadata = data;
    }

    /**
     * Only sets the flag here; mediasoup also has the transport close the producer's sender.
     */
    public void close() {
        closed = true;
    }

    void onTransportClose() {
        if (!closed) {
            closed = true;
            listener.onTransportClose(this);
        }
    }
}
