package androidx.core.widget;

import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerPanelHost;
import com.dalveren.sz.sargeras.camera.capture.CameraSessionImpl;

/**
 * Stand-in for an obfuscated merged task (no class of this name in androidx.core), told apart by
 * a case number: 23 clears the camera session's focus region; 17 lays the edit panel's stickers out
 * again once its sticker layer has the video's size.
 */
public final class d implements Runnable {
    private final Object a;
    private final int b;

    public d(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 23) {
            ((CameraSessionImpl) a).clearFocusRegion();
        } else if (b == 17) {
            ((StickerPanelHost) a).refreshStickers();
        }
    }
}
