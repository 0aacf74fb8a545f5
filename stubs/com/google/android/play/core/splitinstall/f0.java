package com.google.android.play.core.splitinstall;

import com.dalveren.sz.mediasdk.strategy.BusinessStrategy;

/**
 * Stand-in for an obfuscated class that Play Core does not hold (splitinstall.f0): the default
 * business strategy of media jobs, which allows gif and searched stickers; s sets a view's importance for accessibility.
 */
public class f0 implements BusinessStrategy {
    /** A view's importance for accessibility (the trimmer's frame strip). */
    public static void s(android.view.View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    @Override
    public boolean enableStickerGif() {
        return true;
    }

    @Override
    public boolean enableStickerSearch() {
        return true;
    }
}
