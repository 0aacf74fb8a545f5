/*
 * Stand-in for an obfuscated dispatch runnable that no published library holds, written from its
 * callers. Kind 19: a text sticker whose size changed is laid out again, and its overlap is then
 * counted as done. Kind 26: the legacy sticker-duration view's play line stands at the sticker's
 * start.
 */
package com.appsflyer;

import android.view.View;

import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent;
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo;

public final class d implements Runnable {
    private final Object a;
    private final int kind;

    public d(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 19) {
            TextEditInfo info = (TextEditInfo) a;
            if (info.getComponent() instanceof StickerComponent) {
                View view = ((StickerComponent<?>) info.getComponent()).stickerView;
                if (view != null) {
                    view.requestLayout();
                }
            }
            info.setNeedCalculateOverlap(false);
        } else if (kind == 26) {
            ((com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZStickerDurationView) a).showStickerStart();
        }
    }
}
