package com.dalveren.sz.mediasdk.sticker.framwork.common.component;

/**
 * What holds a sticker model's views: it binds the model and shows, hides or detaches them.
 */
public interface StickerComponentHolder<T> {
    void onBind(T model);

    void hideView(boolean shouldHold);

    void setContainerVisible(boolean isVertical);

    void detach();

    boolean isComponentV2();
}
