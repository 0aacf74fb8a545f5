package com.dalveren.videorecorder.videoengine.renderable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One effect for the player, told apart by {@link #type}: 6, 12 and 15 are sticker lists, 8 a
 * transition, 12 and 13 image and gif stickers, 15 a text sticker, 17 a duet overlay.
 */
@Keep
public class RenderInfo implements SSZCrossPlatformRenderable, Serializable {
    public int type;
    /**
     * Set when the player should take the info without pushing its timeline at once.
     */
    public boolean skipUpdate;
    public boolean needRefresh;
    /**
     * The resource the effect plays; empty for effects that carry none.
     */
    public String filePath = "";
    public boolean enable = true;
    public String renderId = "";

    public RenderInfo(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getRenderId() {
        return renderId;
    }
}
