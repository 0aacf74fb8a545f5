/*
 * Holds a search bar layout's root LinearLayout and its two child views, all passed in already
 * built. The constructor only stores them, and getRoot hands back the root.
 */
package com.dalveren.android.pluginchat.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * The view binding of layout {@code cpl_action_bar_search_layout}, written as the view-binding generator makes it.
 */
public final class CplActionBarSearchLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The children are public final fields, so callers reach the close button and the search input
     * directly, with no view lookup.
     */
    public final ImageButton closeBtn;

    public final MaterialEditText searchText;

    public CplActionBarSearchLayoutBinding(LinearLayout rootView, ImageButton closeBtn, MaterialEditText searchText) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.searchText = searchText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
