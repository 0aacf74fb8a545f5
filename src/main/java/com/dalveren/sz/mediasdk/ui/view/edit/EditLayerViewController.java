package com.dalveren.sz.mediasdk.ui.view.edit;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of an edit layer that give way while one of its stickers is edited: every child of
 * the layer but the one holding the stickers is hidden, and shown again after.
 */
public class EditLayerViewController {
    private final ViewGroup layer;
    private final View stickerRoot;
    private final List<View> hidden = new ArrayList<>();

    public EditLayerViewController(ViewGroup layer, View stickerRoot) {
        this.layer = layer;
        this.stickerRoot = stickerRoot;
    }

    public void hideViews() {
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child != stickerRoot && child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
                hidden.add(child);
            }
        }
    }

    /** Only the views hidden here show again. */
    public void showViews() {
        for (View view : hidden) {
            view.setVisibility(View.VISIBLE);
        }
        hidden.clear();
    }
}
