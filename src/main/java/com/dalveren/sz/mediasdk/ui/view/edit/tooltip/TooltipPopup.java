package com.dalveren.sz.mediasdk.ui.view.edit.tooltip;

import android.content.Context;
import android.widget.PopupWindow;

/** A tooltip shown over the view it points at; its content is set by the caller. */
public class TooltipPopup extends PopupWindow {
    public TooltipPopup(Context context) {
        super(context);
    }
}
