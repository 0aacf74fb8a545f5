package com.dalveren.sz.mediasdk.live.safeframe;

import android.view.ViewGroup;

/** The green screen's safe frame in its container; the listener hears it switched. */
public class SSZSafeFrameProcessor {
    public SafeFrameListener listener;
    public SSZSafeFrameView safeFrameView;

    public SSZSafeFrameProcessor(ViewGroup container) {
        if (container != null) {
            safeFrameView = new SSZSafeFrameView(container.getContext());
            container.addView(safeFrameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
