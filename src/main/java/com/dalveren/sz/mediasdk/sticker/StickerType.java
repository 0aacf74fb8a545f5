package com.dalveren.sz.mediasdk.sticker;

/**
 * Kinds of sticker, by the code a sticker model keeps in its type.
 */
public enum StickerType {
    Text(1),
    HashTag(2),
    Image(3),
    Gif(4),
    EffectText(5);

    public final int code;

    StickerType(int code) {
        this.code = code;
    }
}
