/*
 * Pairs the auction shrink card's countdown timer root, a LinearLayout, with its countdown text
 * view. Both come in through the public constructor, and nothing is inflated, found or checked
 * here.
 */
package com.dalveren.live.livestreaming.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** View binding of live_streaming_layout_auction_shrink_card_count_down_timer, as the generator makes it. */
public final class LiveStreamingLayoutAuctionShrinkCardCountDownTimerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView tvCountDown;

  public LiveStreamingLayoutAuctionShrinkCardCountDownTimerBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView tvCountDown) {
    this.rootView = rootView;
    this.tvCountDown = tvCountDown;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
