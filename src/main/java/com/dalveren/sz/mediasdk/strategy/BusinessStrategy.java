package com.dalveren.sz.mediasdk.strategy;

/**
 * What a media job's business allows on its edit page.
 */
public interface BusinessStrategy {
    boolean enableStickerGif();

    boolean enableStickerSearch();
}
