/*
 * Stand-in for an obfuscated dispatch runnable that no published library holds, written from its
 * callers. Kind 25: the legacy sticker-duration view lays its strip out with the video's frames.
 */
package com.appsflyer;

import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZStickerDurationView;

public final class c implements Runnable {
    private final Object a;
    private final int kind;

    public c(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 25) {
            ((SSZStickerDurationView) a).showFrames();
        }
    }
}
