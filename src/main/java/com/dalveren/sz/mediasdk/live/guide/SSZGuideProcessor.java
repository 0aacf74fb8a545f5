package com.dalveren.sz.mediasdk.live.guide;

import android.view.ViewGroup;

/** The green screen's first-use guide in its container; the listener hears it closed. */
public class SSZGuideProcessor {
    public interface Listener {
        void onGuideDismissed();
    }

    public final ViewGroup container;
    public Listener listener;

    public SSZGuideProcessor(ViewGroup container) {
        this.container = container;
    }
}
