/*
 * Pairs a result code with a list of StickerIcon entries as one Serializable value; both fields
 * are set only in the constructor and read through getters.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.model;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon;

import java.io.Serializable;
import java.util.List;

@Keep
public class StickerRequestModel implements Serializable {

    /**
     * CODE_OK and CODE_ERROR are the two result codes this class names; the constructor does not
     * check the code against them.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;

    private int resultCode;
    private List<StickerIcon> stickerIcons;

    public StickerRequestModel(int code, List<StickerIcon> icons) {
        this.resultCode = code;
        this.stickerIcons = icons;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<StickerIcon> getStickerIcons() {
        return stickerIcons;
    }

}
