package com.dalveren.sz.mediasdk.ui.view.bottombar;

import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is rendered over a media: its stickers, and whether stickers and texts were used (1) or not (0).
 */
public class MediaRenderEntity implements Serializable {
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
}
