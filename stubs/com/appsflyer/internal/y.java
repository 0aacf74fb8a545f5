/*
 * Stand-in for an obfuscated merged task (not in the AppsFlyer SDK), told apart by a case number:
 * 17 runs on a just-added sticker's view and shows the sticker edit view on it, selected.
 */
package com.appsflyer.internal;

import android.view.View;

import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerPanelHost;
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

public final class y implements Runnable {
    private final Object a;
    private final StickerVm b;
    private final int c;

    public y(Object a, StickerVm b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        if (c == 17) {
            StickerPanelHost host = (StickerPanelHost) a;
            if (host.getStickerEditView() != null) {
                host.getStickerEditView().show(b);
            }
            View view = ((StickerComponent<?>) b.getComponent()).stickerView;
            if (view != null) {
                host.getStickerInstance().getStickerController().selectSticker(b, view);
            }
        }
    }
}
