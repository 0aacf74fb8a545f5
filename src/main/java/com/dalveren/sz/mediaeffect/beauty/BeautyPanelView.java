package com.dalveren.sz.mediaeffect.beauty;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;

import java.util.List;

/**
 * The live effect panel's beauty section: the beauty items it is given, in the beauty item row.
 */
public class BeautyPanelView extends FrameLayout {
    public final SSZMmcBeautyView beautyView;

    public BeautyPanelView(Context context, List<BeautyItem> items) {
        super(context);
        beautyView = new SSZMmcBeautyView(context, null);
        beautyView.adapter.getDataList().addAll(items);
        beautyView.adapter.notifyDataSetChanged();
        addView(beautyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        setVisibility(VISIBLE);
        beautyView.reportExposure();
    }

    /** Lets the items, the row's listener and the row go. */
    public void release() {
        beautyView.adapter.getDataList().clear();
        beautyView.adapter.notifyDataSetChanged();
        beautyView.mmcCallback = null;
        removeAllViews();
    }
}
