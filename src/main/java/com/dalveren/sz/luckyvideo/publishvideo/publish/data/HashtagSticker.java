/*
 * Carries one hashtag sticker's placement on the video: the hashtag it shows, its index, its size,
 * offset, rotation and scales, and a centre kept in a separate StickerPosition. All fields start
 * at null, 0 or false and are written through setters; this class has no getters.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

/** A hashtag sticker placed on the video in the editor, as the post tells it. */
@Keep
public class HashtagSticker {
    /**
     * Held by reference, so later changes to that StickerPosition object show in this sticker.
     */
    private StickerPosition position;
    private String hashtagId;
    private String hashtagContent;
    private int stickerIndex;
    private float width;
    private float height;
    private float x;
    private float y;
    private boolean first;
    private float rotation;
    private float scale;
    private float screenScale;

    public void setPosition(StickerPosition position) {
        this.position = position;
    }

    public void setHashtagId(String hashtagId) {
        this.hashtagId = hashtagId;
    }

    public void setHashtagContent(String hashtagContent) {
        this.hashtagContent = hashtagContent;
    }

    public void setStickerIndex(int stickerIndex) {
        this.stickerIndex = stickerIndex;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScreenScale(float screenScale) {
        this.screenScale = screenScale;
    }
}
