package com.dalveren.sz.mediasdk.sticker.framwork.message;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The stickers' message bus: what is posted reaches every subscriber.
 */
public final class StickerMessageBus {
    public static final StickerMessageBus instance = new StickerMessageBus();

    private final FlowableProcessor<Object> processor = PublishProcessor.create().toSerialized();

    /** Posts the message to every subscriber. */
    public static void send(Object message) {
        instance.processor.onNext(message);
    }

    public Disposable subscribe(Consumer<Object> consumer) {
        return processor.subscribe(consumer);
    }
}
