package com.dalveren.sz.mediaeffect.beauty;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;

import java.util.List;

/**
 * Holds the beauty section of the live effect panel (a BeautyPanelView).
 */
public class BeautyPanelWrapper {
    public FrameLayout panelView;

    public BeautyPanelWrapper(Context context, List<BeautyItem> items) {
        panelView = new BeautyPanelView(context, items);
    }
}
