/*
 * Wraps the inflation of the platform-price label's layout as a Kotlin Function0, so it can be
 * passed wherever a no-argument binding factory is expected.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.dalveren.live.livestreaming.databinding.PromotionPspLabelTimerBinding;

import kotlin.jvm.functions.Function0;

/** Makes the platform-price label's binding: its layout inflated into the label. */
public final class PromotionPspBindingInit implements Function0<PromotionPspLabelTimerBinding> {
    private final Context context;
    private final PromotionPspLabelTimerView view;

    public PromotionPspBindingInit(Context context, PromotionPspLabelTimerView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public PromotionPspLabelTimerBinding invoke() {
        // Passing true attaches the layout to the label, so each call adds another set of views.
        return PromotionPspLabelTimerBinding.inflate(LayoutInflater.from(context), view, true);
    }
}
