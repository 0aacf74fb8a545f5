package com.dalveren.live.livestreaming.feature.product.clip.entity;

/** Where a replay jumps to: a product clip and the offset into the record, in seconds. */
public class ClipSeekInfo {
    public final long clipId;
    public final int offset;

    public ClipSeekInfo(long clipId, int offset) {
        this.clipId = clipId;
        this.offset = offset;
    }
}
