/*
 * Serializable bean holding a sticker's id, type and URL as strings. Each value is null until it
 * is set, and toString lists all three for logging.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZMediaStickerModel implements Serializable {
    private String stickerId;
    private String stickerType;
    private String stickUrl;

    public String getStickUrl() {
        return stickUrl;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getStickerType() {
        return stickerType;
    }

    public void setStickUrl(String stickUrl) {
        this.stickUrl = stickUrl;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerType(String stickerType) {
        this.stickerType = stickerType;
    }

    @Override
    public String toString() {
        return "SSZMediaStickerModel{" +
                "stickerId='" + stickerId + '\'' +
                ", stickUrl='" + stickUrl + '\'' +
                ", stickerType='" + stickerType + '\'' +
                '}';
    }
}
