package com.dalveren.sz.mediasdk.ui.view.tool.icon;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One tool's icon on the take page's tool panel.
 */
public class ToolIcon extends FrameLayout {

    public ToolIcon(Context context) {
        super(context);
    }
}
