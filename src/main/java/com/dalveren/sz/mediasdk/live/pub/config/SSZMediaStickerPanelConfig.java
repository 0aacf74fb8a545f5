package com.dalveren.sz.mediasdk.live.pub.config;

import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.load.EffectTextProvider;
import com.dalveren.sz.mediasdk.load.StickerProvider;
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig;

/**
 * How the live page sets up its sticker panel: the job, the container its stickers go in and the
 * full-page one, where stickers and effect texts come from, the callback told of the picker's tabs,
 * and the limits (zero or less: the sticker logic's own).
 */
public class SSZMediaStickerPanelConfig {
    public String jobId;
    public FrameLayout stickerContainerView;
    public FrameLayout fullContainerView;
    public StickerProvider stickerDataProvider;
    public EffectTextProvider effectTextProvider;
    public StickerLogicConfig.LiveStickerCallback stickerPanelCallback;
    public int stickerMaxCount;
    public int textMaxCount;
    public int uploadStickerAddMaxLimit;
    public int textMaxLength;
    public int textMaxLine;
    public boolean showLiveUploadSticker;

    public boolean isShowLiveUploadSticker() {
        return showLiveUploadSticker;
    }

    public void setStickerMaxCount(int stickerMaxCount) {
        this.stickerMaxCount = stickerMaxCount;
    }

    public void setTextMaxCount(int textMaxCount) {
        this.textMaxCount = textMaxCount;
    }

    public void setUploadStickerAddMaxLimit(int uploadStickerAddMaxLimit) {
        this.uploadStickerAddMaxLimit = uploadStickerAddMaxLimit;
    }

    @Override
    public String toString() {
        return "SSZMediaStickerPanelConfig{jobId=" + jobId + ", stickerMaxCount=" + stickerMaxCount
                + ", textMaxCount=" + textMaxCount + ", uploadStickerAddMaxLimit=" + uploadStickerAddMaxLimit
                + ", textMaxLength=" + textMaxLength + ", textMaxLine=" + textMaxLine
                + ", showLiveUploadSticker=" + showLiveUploadSticker + '}';
    }
}
