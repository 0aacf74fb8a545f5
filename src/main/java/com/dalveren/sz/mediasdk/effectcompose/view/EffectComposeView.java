/*
 * Stacks a right-aligned clear label above the beauty, filter and make-up sections, each stretched
 * to full width with height from its content. The beauty and make-up wrappers are built from the
 * context and their panel views are added here. The filter wrapper is handed an empty frame that
 * already holds its place in the column. The callback given is wired only to the clear label; none
 * of the section wrappers receive it.
 */
package com.dalveren.sz.mediasdk.effectcompose.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediaeffect.beauty.BeautyPanelWrapper;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;
import com.dalveren.sz.mediasdk.effectcompose.callback.EffectComposeCallback;
import com.dalveren.sz.mediasdk.filter.FilterPanelWrapper;
import com.dalveren.sz.mediasdk.filter.entity.FilterItem;
import com.dalveren.sz.mediasdk.makeup.MakeUpPanelViewWrapper;
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo;

import java.util.List;

/**
 * The live effect panel: a clear control (tells the callback), then the beauty, filter and
 * make-up sections over the items given.
 */
public class EffectComposeView extends LinearLayout {
    public final BeautyPanelWrapper beautyPanelWrapper;
    public final FilterPanelWrapper filterPanelWrapper;
    public final MakeUpPanelViewWrapper makeUpPanelWrapper;

    public EffectComposeView(Context context, List<BeautyItem> beautyItems, List<FilterItem> filters,
                             List<SSZMakeUpInfo> makeUps, EffectComposeCallback callback) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E6202020"));
        // Converts 12 dp to pixels for the current screen: at density 3.0 this is 36 px, used as
        // padding on all four sides of the clear label.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView clear = new TextView(context);
        clear.setText(R.string.media_sdk_effect_clear);
        clear.setTextColor(Color.WHITE);
        clear.setGravity(Gravity.END);
        clear.setPadding(padding, padding, padding, padding);
        // Each tap on the clear label goes straight to the callback; the view keeps no other
        // reference to it.
        clear.setOnClickListener(v -> callback.onEffectCleared());
        addView(clear, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        beautyPanelWrapper = new BeautyPanelWrapper(context, beautyItems);
        addView(beautyPanelWrapper.panelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The filter frame is added before its wrapper is built, so it sits between the beauty and
        // make-up sections in the column.
        FrameLayout filterHost = new FrameLayout(context);
        addView(filterHost, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        filterPanelWrapper = new FilterPanelWrapper(filterHost, filters);
        makeUpPanelWrapper = new MakeUpPanelViewWrapper(context, makeUps);
        // Make-up is added last, so it ends up at the bottom of the panel.
        addView(makeUpPanelWrapper.panelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
