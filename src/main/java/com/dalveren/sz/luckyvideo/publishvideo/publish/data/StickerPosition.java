/*
 * Holds a sticker's centre as two floats, both 0 until set; HashtagSticker keeps one as its
 * position.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

/** A sticker's centre on the video. */
@Keep
public class StickerPosition {
    private float centerX;
    private float centerY;

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
