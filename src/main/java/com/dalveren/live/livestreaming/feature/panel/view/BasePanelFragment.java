package com.dalveren.live.livestreaming.feature.panel.view;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A live panel of products: its list of product rows, laid out by the panel's own layout manager, which
 * locks the list's scrolling for the panel types that don't scroll across the screen and hands each
 * shown row's label tracking data back to the panel.
 */
public abstract class BasePanelFragment extends DialogFragment {
    /** The panel's views: its product list. */
    public static class Binding {
        public final View root;
        public final RecyclerView recyclerView;

        public Binding(View root, RecyclerView recyclerView) {
            this.root = root;
            this.recyclerView = recyclerView;
        }
    }

    public int panelType;
    public Binding binding;
    /** The label tracking data of each shown row, by its place among the list's rows. */
    public final SparseArray<String> itemLabelTrackData = new SparseArray<>();

    public Binding getBinding() {
        return binding;
    }

    /** Gives the panel's list its layout manager. */
    public void initRfView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new BasePanelFragment$initRfView$3$1(recyclerView.getContext(), this));
    }

    public void updateItemLabelTrackData(int index, String labelTrackData) {
        if (labelTrackData == null) {
            itemLabelTrackData.remove(index);
        } else {
            itemLabelTrackData.put(index, labelTrackData);
        }
    }
}
