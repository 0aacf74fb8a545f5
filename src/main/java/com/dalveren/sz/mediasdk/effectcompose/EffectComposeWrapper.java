/*
 * Builds the live effect panel as soon as it is constructed and attaches it straight to the given
 * container. The built view stays in a public field, so callers can reach its beauty, filter and
 * make-up parts afterwards.
 */
package com.dalveren.sz.mediasdk.effectcompose;

import android.view.ViewGroup;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;
import com.dalveren.sz.mediasdk.effectcompose.callback.EffectComposeCallback;
import com.dalveren.sz.mediasdk.effectcompose.view.EffectComposeView;
import com.dalveren.sz.mediasdk.filter.entity.FilterItem;
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo;

import java.util.List;

/**
 * Puts the live effect panel (beauty items, filters, make-ups) into its container.
 */
public class EffectComposeWrapper {
    public EffectComposeView view;

    public EffectComposeWrapper(ViewGroup container, List<BeautyItem> beautyItems, List<FilterItem> filters,
                                List<SSZMakeUpInfo> makeUps, EffectComposeCallback callback) {
        view = new EffectComposeView(container.getContext(), beautyItems, filters, makeUps, callback);
        // The panel spans the container's full width and takes only as much height as its sections
        // measure.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
