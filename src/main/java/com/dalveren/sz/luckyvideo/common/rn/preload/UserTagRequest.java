package com.dalveren.sz.luckyvideo.common.rn.preload;

/** The page's question for a preloaded video: by video id, user tag or request id. */
public class UserTagRequest {
  private String userTag;
  private String reqId;
  private String videoId;

  public String getUserTag() {
    return userTag;
  }

  public String getReqId() {
    return reqId;
  }

  public String getVideoId() {
    return videoId;
  }
}
