package com.dalveren.live.livestreaming.feature.luckydraw;

import android.view.View;

/** A view that shows a lucky draw: its state, the countdown, the draw's type and its counts. */
public interface LuckyDrawView {
  View getView();

  void onRefreshView(LuckyDrawState state);

  void onCountDown(String second);

  void onGetDrawType(int type);

  void updateCounts(long playingCount, long leftCount);
}
