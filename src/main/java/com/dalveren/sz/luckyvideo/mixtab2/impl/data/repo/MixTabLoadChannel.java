/*
 * Lists the ways the mix tab can be entered, each paired with an enter-channel string that
 * sourceToChannel returns. AVATAR, COLD_START, BUBBLE and ANIMATION_TEXT all map to the same
 * "video_tab" channel.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.data.repo;

import androidx.annotation.Keep;

@Keep
public enum MixTabLoadChannel {
    AVATAR("video_tab"),
    COLD_START("video_tab"),
    PUSH("push"),
    AR("ar"),
    SINGLE_VIDEO("single_video"),
    BUBBLE("video_tab"),
    ANIMATION_TEXT("video_tab"),
    DEEP_LINK("deeplink"),
    UNIVERSAL_LINK("universal_link");

    private final String enterChannel;

    MixTabLoadChannel(String channel) {
        this.enterChannel = channel;
    }

    /**
     * Would give an empty channel. Every constant listed passes a string, so none uses this
     * constructor.
     */
    MixTabLoadChannel() {
        this.enterChannel = "";
    }

    public boolean isColdStart() {
        return this == COLD_START;
    }

    public boolean isVideoOutLink() {
        // True for every constant except COLD_START; a new constant has to be added here by hand
        // to count as an out-link.
        return this == PUSH || this == AR || this == BUBBLE || this == AVATAR || this == ANIMATION_TEXT || this == DEEP_LINK || this == UNIVERSAL_LINK || this == SINGLE_VIDEO;
    }

    public String sourceToChannel() {
        return enterChannel;
    }
}
