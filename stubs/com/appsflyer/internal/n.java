package com.appsflyer.internal;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * Stand-in for an obfuscated merged task (no class of this name in the AppsFlyer SDK), told apart
 * by a case number: 8 starts the green-screen panel's AI cut with a model and a background, the
 * panel's views hidden while it runs.
 */
public final class n implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int d;

    public n(Object a, Object b, Object c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        if (d == 8) {
            SSZGreenScreenPanel panel = (SSZGreenScreenPanel) a;
            if (panel.aiCutView != null) {
                panel.hidePanelViews();
                panel.aiCutView.startCutout((String) b, (String) c);
            }
        }
    }
}
