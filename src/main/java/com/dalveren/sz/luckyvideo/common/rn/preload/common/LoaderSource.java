/*
 * Enumerates where a video load came from. Each source carries an enter channel string, which
 * sourceToChannel returns. isColdStart and isVideoOutLink sort the sources into groups.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import androidx.annotation.Keep;

@Keep
public enum LoaderSource {

  /**
   * Constants without a channel argument use the no-argument constructor and report an empty
   * channel. Four sources share "video_tab", so a channel does not identify one source.
   */
  FROM_PRELOADING_OPEN_APP,
  FROM_PRELOADING_PN(),
  FROM_PRELOADING_AR(),
  FROM_PRELOADING_AVATAR("video_tab"),
  FROM_TAB_NATIVE_COLD_START("video_tab"),
  FROM_PUSH_PN("push"),
  FROM_PUSH_AR("ar"),
  FROM_SINGLE_VIDEO("single_video"),
  FROM_BUBBLE_TEXT("video_tab"),
  FROM_PUSH_MIDDLE_PAGE_PN("push"),
  FROM_PUSH_MIDDLE_PAGE_AR("ar"),
  FROM_PRELOADING_ANIMATION_TEXT_AVATAR("video_tab"),
  FROM_DEEP_LINK("deeplink"),
  FROM_UNIVERSAL_LINK("universal_link");


  private final String enterChannel;

  LoaderSource(String channel) {
    this.enterChannel = channel;
  }

  LoaderSource() {
    this.enterChannel = "";
  }

  public boolean isColdStart() {
    // Compares by name, so this is true only for FROM_TAB_NATIVE_COLD_START.
    return "FROM_TAB_NATIVE_COLD_START".equals(this.name());
  }

  public boolean isVideoOutLink() {
    // True for ten of the fourteen sources. It is false only for open-app, PN and AR preloading,
    // and native cold start.
    return FROM_PUSH_PN.equals(this) ||
        FROM_PUSH_AR.equals(this) ||
        FROM_PUSH_MIDDLE_PAGE_PN.equals(this) ||
        FROM_PUSH_MIDDLE_PAGE_AR.equals(this) ||
        FROM_BUBBLE_TEXT.equals(this) ||
        FROM_PRELOADING_AVATAR.equals(this) ||
        FROM_PRELOADING_ANIMATION_TEXT_AVATAR.equals(this) ||
        FROM_DEEP_LINK.equals(this) ||
        FROM_UNIVERSAL_LINK.equals(this) ||
        FROM_SINGLE_VIDEO.equals(this);
  }

  public String sourceToChannel() {
    return this.enterChannel;
  }
}
