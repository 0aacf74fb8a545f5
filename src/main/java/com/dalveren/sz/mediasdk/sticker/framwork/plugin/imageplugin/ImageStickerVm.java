package com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZStickerTabInfo;

/**
 * An image sticker: the image's url and pixel size, and the picker's tab and position it was chosen at.
 */
public class ImageStickerVm extends StickerVm {
    public String url;
    public int pixelWidth;
    public int pixelHeight;
    public SSZStickerTabInfo tabInfo;
    public int position;
}
