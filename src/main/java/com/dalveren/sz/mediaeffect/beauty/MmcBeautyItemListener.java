package com.dalveren.sz.mediaeffect.beauty;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;

/**
 * Passes the item chosen on SSZMmcBeautyView's panel to the view's callback.
 */
public class MmcBeautyItemListener {
    private final SSZMmcBeautyView view;

    public MmcBeautyItemListener(SSZMmcBeautyView view) {
        this.view = view;
    }

    public void onItemSelected(int position, BeautyItem item) {
        if (view.enabled && view.mmcCallback != null) {
            view.mmcCallback.onItemChanged(position, item);
        }
    }
}
