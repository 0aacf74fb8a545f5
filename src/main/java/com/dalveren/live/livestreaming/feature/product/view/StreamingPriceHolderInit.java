package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Makes the streaming-price tag of the product price tag's older layout. */
public final class StreamingPriceHolderInit implements Function0<PromotionLabelCallbacks> {
    private final Context context;

    public StreamingPriceHolderInit(Context context) {
        this.context = context;
    }

    @Override
    public PromotionLabelCallbacks invoke() {
        return new PromotionLabelCallbacks(context);
    }
}
