package com.dalveren.app.ui.myaccount;

import android.view.View;

/** Shared click listeners. */
public final class ClickListeners {
    /**
     * An item's own tap when it has nothing to open: set on a view, it makes the view take its taps, so
     * they don't reach what lies under it.
     */
    public static final View.OnClickListener DEFAULT_ITEM_CLICK = view -> {
    };

    private ClickListeners() {
    }
}
