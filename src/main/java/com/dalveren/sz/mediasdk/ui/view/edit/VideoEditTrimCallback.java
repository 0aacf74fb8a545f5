package com.dalveren.sz.mediasdk.ui.view.edit;

import android.graphics.Bitmap;

import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity;

import java.util.List;

/** The video page's snapshot of the frame at its start becomes the cover the player shows. */
public final class VideoEditTrimCallback implements SnapshotComponent.Listener {
    private final SSZMediaVideoEditFragment fragment;

    public VideoEditTrimCallback(SSZMediaVideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnapshot(Bitmap bitmap, List<? extends StickerCompressEntity> stickers) {
        if (fragment.coverComponent != null) {
            fragment.coverComponent.setCoverBitmap(bitmap);
        }
    }
}
