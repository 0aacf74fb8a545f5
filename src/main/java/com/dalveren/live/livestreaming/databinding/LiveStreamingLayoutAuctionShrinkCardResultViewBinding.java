/*
 * Holds the views of the auction shrink card's result area: a ConstraintLayout root with an
 * avatar, two linear rows and four texts. Every reference arrives through the public constructor
 * and is stored unchanged. There is no inflate or bind, so the caller decides how the views are
 * found.
 */
package com.dalveren.live.livestreaming.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.live.livestreaming.common.view.polygon.CircleImageView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** View binding of live_streaming_layout_auction_shrink_card_result_view, as the generator makes it. */
public final class LiveStreamingLayoutAuctionShrinkCardResultViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final LinearLayout llTopOneInfo;

  @NonNull
  public final LinearLayout llTopTenEntry;

  @NonNull
  public final RobotoTextView tvNoOne;

  @NonNull
  public final RobotoTextView tvNumber;

  @NonNull
  public final RobotoTextView tvTopOneName;

  @NonNull
  public final RobotoTextView tvWaitForResult;

  /**
   * Four of the parameters share the type RobotoTextView, so the compiler does not check their
   * order (tvNoOne, tvNumber, tvTopOneName, tvWaitForResult).
   */
  public LiveStreamingLayoutAuctionShrinkCardResultViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull LinearLayout llTopOneInfo, @NonNull LinearLayout llTopTenEntry,
      @NonNull RobotoTextView tvNoOne, @NonNull RobotoTextView tvNumber, @NonNull RobotoTextView tvTopOneName,
      @NonNull RobotoTextView tvWaitForResult) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llTopOneInfo = llTopOneInfo;
    this.llTopTenEntry = llTopTenEntry;
    this.tvNoOne = tvNoOne;
    this.tvNumber = tvNumber;
    this.tvTopOneName = tvTopOneName;
    this.tvWaitForResult = tvWaitForResult;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
