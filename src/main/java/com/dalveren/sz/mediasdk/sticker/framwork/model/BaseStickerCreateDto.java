/*
 * Carries a sticker's type code and id; subclasses add data for one kind, and toString shows both
 * fields for logging.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.model;

import androidx.annotation.Keep;

@Keep
public class BaseStickerCreateDto {
    public int type;
    public String id;

    public BaseStickerCreateDto(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseStickerCreateDto{" +
                " type=" + type +
                ", id='" + id + '\'' +
                '}';
    }
}
