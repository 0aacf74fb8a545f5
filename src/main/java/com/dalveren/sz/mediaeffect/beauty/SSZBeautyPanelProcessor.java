package com.dalveren.sz.mediaeffect.beauty;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.SharpenItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.SlimItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.SmoothItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.WhitenItem;
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's beauty panel laid at the bottom of its container: the beauty items (smooth 11,
 * whiten 12, sharpen 13, slim 14), each at its stored value or the engine's default. A tap on the
 * container beside the panel tells the listener to close it.
 */
public class SSZBeautyPanelProcessor {

    /** Told when the user closes the panel. */
    public interface Listener {
        void onPanelClose();
    }

    public final ViewGroup container;
    public final EffectStrategy strategy;
    public final BeautyPanelView panelView;
    /** The panel's item row (a {@link BeautyView}). */
    public final View beautyView;
    public Listener listener;

    /** The ratio is the panel's share of the container's height (-1: its own height, heightDp). */
    public SSZBeautyPanelProcessor(ViewGroup container, double ratio, EffectStrategy strategy, int heightDp) {
        this.container = container;
        this.strategy = strategy;
        List<BeautyItem> items = new ArrayList<>();
        items.add(new SmoothItem(valueOf(11)));
        items.add(new WhitenItem(valueOf(12)));
        items.add(new SharpenItem(valueOf(13)));
        items.add(new SlimItem(valueOf(14)));
        panelView = new BeautyPanelView(container.getContext(), items);
        beautyView = panelView.beautyView;
        int height = ratio > 0 ? (int) (container.getHeight() * ratio) : androidx.appcompat.c.n(container.getContext(), heightDp);
        container.addView(panelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPanelClose();
            }
        });
    }

    private int valueOf(int id) {
        Integer stored = androidx.core.f.u(id);
        return stored != null ? stored : com.google.gson.internal.e.m(id, strategy.getEngineType());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
