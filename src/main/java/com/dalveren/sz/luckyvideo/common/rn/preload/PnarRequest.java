package com.dalveren.sz.luckyvideo.common.rn.preload;

/** The page's question for the video a push notification preloaded. */
public class PnarRequest {
  private String videoId;

  public String getVideoId() {
    return videoId;
  }
}
