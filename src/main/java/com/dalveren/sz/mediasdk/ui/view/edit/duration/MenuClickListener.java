package com.dalveren.sz.mediasdk.ui.view.edit.duration;

import com.dalveren.sz.player.component.PlayButtonComponent;

/**
 * The play button under the strip: a tap that plays again after the media's end starts over at
 * the sticker's start; no tap is taken while a handle of the strip is dragged.
 */
public final class MenuClickListener implements PlayButtonComponent.ItemClickListener {
    private final SSZStickerDurationView view;

    public MenuClickListener(SSZStickerDurationView view) {
        this.view = view;
    }

    @Override
    public void onItemClick() {
        if (view.isCompleted && view.playerHolder.player != null && view.stickerTrimVideoParams != null) {
            view.isCompleted = false;
            view.playerHolder.player.seekTo(view.stickerTrimVideoParams.getChooseLeftTime(), true);
        }
    }

    @Override
    public boolean isClickBlocked() {
        return view.isDragging();
    }
}
