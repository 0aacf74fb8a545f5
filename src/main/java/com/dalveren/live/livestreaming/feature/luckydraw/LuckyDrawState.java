package com.dalveren.live.livestreaming.feature.luckydraw;

/** Where a lucky draw stands, as the streamer's snapshot shows it. */
public enum LuckyDrawState {
  UNDEFINED,
  ANCHOR_COUNT_DOWN,
  ANCHOR_PLAYING,
  ANCHOR_TERMINATED,
  ANCHOR_FULL_CLAIM
}
