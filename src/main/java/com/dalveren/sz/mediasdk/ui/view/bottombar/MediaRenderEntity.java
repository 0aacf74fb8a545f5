/*
 * A serializable record of a media's rendered sticker entries and two use flags. Entries are
 * appended as stickers render and removed by matching the sticker they came from.
 */
package com.dalveren.sz.mediasdk.ui.view.bottombar;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is rendered over a media: its stickers, and whether stickers and texts were used (1) or not (0).
 */
public class MediaRenderEntity implements Serializable {
    /**
     * The list is made at construction and never replaced, so the getter hands out this live list
     * and never null.
     */
    private List<StickerCompressEntity> stickerCompressEntityList = new ArrayList<>();
    private int useStickerState;
    private int useTextState;

    public List<StickerCompressEntity> getStickerCompressEntityList() {
        return stickerCompressEntityList;
    }

    public int getUseStickerState() {
        return useStickerState;
    }

    public int getUseTextState() {
        return useTextState;
    }

    public void setUseStickerState(int useStickerState) {
        this.useStickerState = useStickerState;
    }

    public void setUseTextState(int useTextState) {
        this.useTextState = useTextState;
    }

    public void addStickerCompressEntity(StickerCompressEntity entity) {
        stickerCompressEntityList.add(entity);
    }

    /** Drops the entities of that sticker. */
    public void removeStickerCompressEntity(StickerVm stickerVm) {
        // The match calls equals on the given sticker, so removal follows StickerVm's equality.
        // Every matching entry goes, duplicates included, and an entry with a null sticker is
        // kept.
        stickerCompressEntityList.removeIf(entity -> stickerVm.equals(entity.getStickerVm()));
    }
}
