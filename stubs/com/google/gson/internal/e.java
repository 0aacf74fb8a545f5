package com.google.gson.internal;

import com.dalveren.sz.mediasdk.strategy.BusinessStrategy;

/**
 * Stand-in for an obfuscated class that no published library holds (com.google.gson.internal.e):
 * the business strategy of the media jobs of business 1001, which allows no gif or searched sticker.
 */
public class e implements BusinessStrategy {
    @Override
    public boolean enableStickerGif() {
        return false;
    }

    @Override
    public boolean enableStickerSearch() {
        return false;
    }
}
