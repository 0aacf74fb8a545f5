/*
 * When invoked, inflates the price tag's layout into the given tag view and returns its binding.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.dalveren.live.livestreaming.databinding.ProductTimerTagBinding;

import kotlin.jvm.functions.Function0;

/** Makes the product price tag's binding: its layout inflated into the tag. */
public final class coStreamController implements Function0<ProductTimerTagBinding> {
    private final ProductTimerTagView view;
    private final Context context;

    public coStreamController(ProductTimerTagView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public ProductTimerTagBinding invoke() {
        // With attachToParent true, the inflated layout is added to the tag as a child at once, so
        // each call adds one more copy, and the binding points at the views just added.
        return ProductTimerTagBinding.inflate(LayoutInflater.from(context), view, true);
    }
}
