package com.dalveren.sz.mediasdk.sticker.framwork;

import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerManager;

/**
 * What edits a sticker layer: the controller that lays out the layer's sticker views, and the
 * edit mode (in mode 2 art text may not be edited).
 */
public class StickerEditor {
    public final StickerManager.StickerController controller;
    public int mode;

    public StickerEditor(StickerManager.StickerController controller) {
        this.controller = controller;
    }
}
