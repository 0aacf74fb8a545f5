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
    /** What the user did on the sticker-duration page, reported when it closes. */
    public boolean stoppedVideo;
    public boolean playedVideo;
    public boolean adjustedTrimmer;
    public boolean movedFocusFrame;
    public boolean movedSlider;
}
