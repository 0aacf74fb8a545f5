package com.dalveren.sz.mediasdk.sticker.framwork;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

import io.reactivex.functions.Consumer;

/**
 * Hands a sticker model posted on the sticker message bus to the component bound to it.
 */
public class StickerMessageConsumer implements Consumer<Object> {
    private final StickerComponent<?> component;

    public StickerMessageConsumer(StickerComponent<?> component) {
        this.component = component;
    }

    @Override
    public void accept(Object message) {
        if (message instanceof StickerVm && ((StickerVm) message).getComponent() == component) {
            component.bindVm(message);
        }
    }
}
