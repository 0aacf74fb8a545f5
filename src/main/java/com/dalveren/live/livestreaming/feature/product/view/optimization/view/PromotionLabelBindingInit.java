/*
 * Wraps the inflation of the promotion label's layout as a Kotlin Function0, so it can be passed
 * wherever a no-argument binding factory is expected.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.dalveren.live.livestreaming.databinding.PromotionLabelTimerBinding;

import kotlin.jvm.functions.Function0;

/** Makes the promotion label's binding: its layout inflated into the label. */
public final class PromotionLabelBindingInit implements Function0<PromotionLabelTimerBinding> {
    private final Context context;
    private final PromotionLabelTimerView view;

    public PromotionLabelBindingInit(Context context, PromotionLabelTimerView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public PromotionLabelTimerBinding invoke() {
        // Passing true attaches the layout to the label, so each call adds another set of views.
        return PromotionLabelTimerBinding.inflate(LayoutInflater.from(context), view, true);
    }
}
