/*
 * Mutable holder for a texture id, the texture's width and height, and a reversed flag, all stored
 * as given with no range checks.
 */
package com.dalveren.sz.mediasdk.base;

import androidx.annotation.Keep;

@Keep
public class SSZMediaOutputInfo {
    private int textureId;
    private int textureWidth;
    private int textureHeight;
    private boolean isReversed;

    /**
     * Leaves the id and both sizes at 0 and isReversed false until the setters run.
     */
    public SSZMediaOutputInfo() {
    }

    /**
     * Sets only the texture fields; isReversed stays false unless setIsReversed is called.
     */
    public SSZMediaOutputInfo(int textureId, int textureWidth, int textureHeight) {
        this.textureId = textureId;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public boolean getIsReversed() {
        return this.isReversed;
    }

    public int getTextureHeight() {
        return this.textureHeight;
    }

    public int getTextureId() {
        return this.textureId;
    }

    public int getTextureWidth() {
        return this.textureWidth;
    }

    public void setIsReversed(boolean isReversed) {
        this.isReversed = isReversed;
    }

    public void setTextureHeight(int textureHeight) {
        this.textureHeight = textureHeight;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTextureWidth(int textureWidth) {
        this.textureWidth = textureWidth;
    }
}
