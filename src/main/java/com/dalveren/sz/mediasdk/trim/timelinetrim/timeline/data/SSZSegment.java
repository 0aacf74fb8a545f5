package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data;

/** An asset's place on the timeline, in pixels from its start. */
public class SSZSegment {
    private final long id;
    private final int left;
    private final int right;

    public SSZSegment(long id, int left, int right) {
        this.id = id;
        this.left = left;
        this.right = right;
    }

    public long getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }
}
