package com.dalveren.sz.mediasdk.sticker.framwork.message;

/**
 * A message on the stickers' bus, by type code (9: the video has played its first frame, stickers
 * refresh).
 */
public class StickerMessage {
    public int type;
    public Object data;

    public static StickerMessage obtain() {
        return new StickerMessage();
    }
}
