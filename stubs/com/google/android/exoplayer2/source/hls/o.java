package com.google.android.exoplayer2.source.hls;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * Stand-in for an obfuscated merged task (no class of this name in ExoPlayer), told apart by a case
 * number: 14 shows the green-screen panel's preview guide at its preview button, once.
 */
public final class o implements Runnable {
    private final Object a;
    private final int b;

    public o(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 14) {
            SSZGreenScreenPanel panel = (SSZGreenScreenPanel) a;
            if (panel.getGuideController() != null && panel.getPreviewContainer() != null) {
                panel.getGuideController().showPreviewGuide(panel.getPreviewContainer());
            }
        }
    }
}
