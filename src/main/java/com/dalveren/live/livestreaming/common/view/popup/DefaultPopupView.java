package com.dalveren.live.livestreaming.common.view.popup;

import android.view.View;
import android.widget.PopupWindow;

/** A tip pop-up of the live pages over its anchor view. */
public class DefaultPopupView extends PopupWindow {
    public DefaultPopupView(View content) {
        super(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
