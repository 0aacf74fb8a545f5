package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renders the edit layer's stickers into the files the player and the export draw
 * ({@link StickerCompressEntity}), one at a time on its own thread. One is shared by the pages of
 * an edit page, which hands it to each page's edit layer.
 */
public class StickerCompressManager {
    public ExecutorService executor;

    /** Makes the thread the stickers are rendered on, anew once it was shut down. */
    public void prepare() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }
}
