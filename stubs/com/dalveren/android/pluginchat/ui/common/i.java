package com.dalveren.android.pluginchat.ui.common;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolIconFactory;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;

/**
 * Stand-in for an obfuscated merged click listener of the product's build, told apart by a case
 * number: 13 is a tap on the take page's product clip item, which opens the product choice page.
 */
public final class i implements View.OnClickListener {
    private final Object a;
    private final int b;

    public i(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onClick(View view) {
        if (b == 13) {
            ToolWrapper wrapper = ((ToolIconFactory) a).toolWrapper;
            if (wrapper != null) {
                wrapper.toolPanel.openChooseProductPage();
            }
        }
    }
}
