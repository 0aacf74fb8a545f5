/*
 * Stand-in for an obfuscated dispatch runnable that no file holds, written from its callers.
 * Kind 7: the sticker view model's cover path cached for an image sticker's URL is handed on as made.
 */
package com.dalveren.app.data;

import com.dalveren.sz.mediasdk.editpage.panel.sticker.SSZStickerViewModel;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm;

public final class f implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int kind;

    public f(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            SSZStickerViewModel model = (SSZStickerViewModel) a;
            String path = model.getCoverCachePaths().get(((ImageStickerVm) b).url);
            model.onGeneratePathSuccess((StickerVm) c, path == null ? "" : path);
        }
    }
}
