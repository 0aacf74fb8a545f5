/*
 * Stand-in for an obfuscated merged task (exoplayer's hls module is not used here), told apart by a
 * case number: 12 ends the music panel's close, so back works on the music panel again.
 */
package com.google.android.exoplayer2.source.hls;

import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView;

public final class n implements Runnable {
    private final Object a;
    private final int b;

    public n(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 12) {
            ((SSZEditPanelContainerView) a).setBgmPanelShown(false);
        }
    }
}
