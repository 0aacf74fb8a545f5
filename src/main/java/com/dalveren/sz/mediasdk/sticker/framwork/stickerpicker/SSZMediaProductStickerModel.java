package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker;

/** A product sticker that a crop result may carry. */
public class SSZMediaProductStickerModel {
}
