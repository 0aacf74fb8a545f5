package com.dalveren.sszrtc.srtn;

/** One published stream of a peer: its id on the server, its kind ("audio", "video"), muted or not. */
public class PublishStream {
    public final String peerId;
    public final long id;
    public final String mediaKind;
    public boolean muted;

    public PublishStream(String peerId, long id, String mediaKind) {
        this.peerId = peerId;
        this.id = id;
        this.mediaKind = mediaKind;
    }
}
