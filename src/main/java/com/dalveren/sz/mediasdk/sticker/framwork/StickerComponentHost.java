package com.dalveren.sz.mediasdk.sticker.framwork;

import android.content.Context;

/**
 * Where a sticker component of a sticker layer lives: the component config, with the layer's
 * editor.
 */
public class StickerComponentHost extends ComponentConfig {
    public final StickerEditor editor;

    public StickerComponentHost(Context context, StickerEditor editor) {
        super(context);
        this.editor = editor;
    }
}
