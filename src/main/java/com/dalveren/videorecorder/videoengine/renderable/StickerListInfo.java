package com.dalveren.videorecorder.videoengine.renderable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The whole set of stickers of one kind: type 6 image and text, 12 image and gif, 15 text. A
 * disabled list clears that kind.
 */
@Keep
public class StickerListInfo extends RenderInfo {
    public final List<RenderInfo> stickerList;

    public StickerListInfo(int type, List<RenderInfo> stickerList) {
        super(type);
        this.stickerList = stickerList;
    }
}
