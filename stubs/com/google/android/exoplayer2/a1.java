/*
 * Stand-in for an obfuscated dispatch runnable that no published library holds, written from its
 * callers. Kind 13: the sticker view model's cover path, kept on the sticker, is handed on as made.
 */
package com.google.android.exoplayer2;

import com.dalveren.sz.mediasdk.editpage.panel.sticker.SSZStickerViewModel;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

public final class a1 implements Runnable {
    private final Object a;
    private final Object b;
    private final int kind;

    public a1(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            StickerVm vm = (StickerVm) b;
            ((SSZStickerViewModel) a).onGeneratePathSuccess(vm, vm.coverCachePath);
        }
    }
}
