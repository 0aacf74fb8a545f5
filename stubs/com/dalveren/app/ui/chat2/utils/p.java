/*
 * Obfuscated class (no published library holds it): an animator update listener of the pages, by case;
 * case 1 moves a multi-photo page's player and its sticker layer with the translation animator.
 */
package com.dalveren.app.ui.chat2.utils;

import android.animation.ValueAnimator;

import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.SSZSinglePictureSingleEditPageFragmentV2;

public final class p implements ValueAnimator.AnimatorUpdateListener {
    private final Object a;
    private final int b;

    public p(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (b == 1) {
            SSZSinglePictureSingleEditPageFragmentV2 page = (SSZSinglePictureSingleEditPageFragmentV2) a;
            float y = (Float) animation.getAnimatedValue();
            if (page.getVideoContainer() != null) page.getVideoContainer().setTranslationY(y);
            if (page.getEditPanelContainer() != null) page.getEditPanelContainer().setStickerTranslationY(y);
        }
    }
}
