/*
 * Receives global layout callbacks from a ViewTreeObserver; onGlobalLayout takes no action.
 */
package com.dalveren.sz.mediasdk.ui.view.tab;

import android.view.ViewTreeObserver;

public final class TabGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
    }
}
