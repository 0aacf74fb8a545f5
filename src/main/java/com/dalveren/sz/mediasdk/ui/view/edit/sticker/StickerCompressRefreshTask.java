package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import android.view.View;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.ui.view.edit.EditLayer;

/**
 * A sticker of the edit layer that was rendered already and has changed: its
 * {@link StickerCompressEntity} takes the sticker's new place, and a sticker whose view changed
 * size (an edited text) is rendered again on the manager's thread.
 */
public class StickerCompressRefreshTask implements Runnable {
    private final StickerCompressManager manager;
    private final StickerVm stickerVm;
    private final EditLayer editLayer;

    public StickerCompressRefreshTask(StickerCompressManager manager, StickerVm stickerVm, EditLayer editLayer) {
        this.manager = manager;
        this.stickerVm = stickerVm;
        this.editLayer = editLayer;
    }

    @Override
    public void run() {
        StickerCompressEntity entity = editLayer.getStickerCompressEntitys().get(stickerVm);
        if (entity == null) {
            return;
        }
        View view = stickerVm.getStickerView();
        if (view != null && (view.getMeasuredWidth() != entity.getStickerWidth()
                || view.getMeasuredHeight() != entity.getStickerHeight())) {
            manager.prepare();
            manager.executor.execute(new StickerCompressTask(manager, stickerVm, editLayer));
        } else {
            StickerCompressTask.place(entity, stickerVm, editLayer);
        }
    }
}
