package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/** Finds the product price tag's stock text: the binding's in the new layout, else one added to the tag. */
public final class TextViewHolderInit implements Function0<TextView> {
    private final ProductTimerTagView view;
    private final Context context;

    public TextViewHolderInit(ProductTimerTagView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public TextView invoke() {
        if (view.useNewLayout) {
            return ProductTimerTagView.bindingOf(view).tvLeftCount;
        }
        TextView textView = new TextView(context);
        view.addView(textView);
        return textView;
    }
}
