package com.dalveren.sz.mediasdk.editpage.stickerduration;

/**
 * Five independent public flags, all false until set. Nothing here keeps them consistent with each
 * other.
 */
public final class StickerDurationFlags {
    public boolean enabled;
    public boolean visible;
    public boolean selected;
    public boolean changed;
    public boolean confirmed;
}
