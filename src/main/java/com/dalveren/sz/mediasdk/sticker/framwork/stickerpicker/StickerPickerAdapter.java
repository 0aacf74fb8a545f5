package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker picker's list of sticker icons, in the order its list shows them.
 */
public class StickerPickerAdapter {
    public final List<StickerIcon> stickerIcons = new ArrayList<>();
}
