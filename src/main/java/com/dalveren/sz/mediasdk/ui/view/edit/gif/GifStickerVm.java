package com.dalveren.sz.mediasdk.ui.view.edit.gif;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * A gif sticker: the gif file it plays.
 */
public class GifStickerVm extends StickerVm {
    public String gifFilePath;
}
