/*
 * Stand-in for an obfuscated dispatch runnable that no published library holds, written from its
 * callers. Kind 14: once the player draws a sticker, the sticker's own view is made see-through (it
 * stays in place for touches).
 */
package androidx.room;

import android.view.View;

import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

public final class z implements Runnable {
    private final Object a;
    private final int kind;

    public z(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 14 && ((StickerVm) a).getComponent() instanceof StickerComponent) {
            View view = ((StickerComponent<?>) ((StickerVm) a).getComponent()).stickerView;
            if (view != null) {
                view.setAlpha(0f);
            }
        }
    }
}
