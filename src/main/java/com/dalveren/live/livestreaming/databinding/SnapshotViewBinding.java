/*
 * Holds the views of the streamer's lucky-draw snapshot: its icon and the count-down,
 * remaining-count, player-count and state texts. There is no inflate or bind here, so the caller
 * passes every view to the constructor. The root stays private behind getRoot.
 */
package com.dalveren.live.livestreaming.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;

/** View binding of live_streaming_layout_anchor_lucky_draw_snapshot_view, as the generator makes it. */
public final class SnapshotViewBinding {
  /**
   * Private, unlike the public child fields, so the root is read only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LSRobotoTextView tvCountDown;

  @NonNull
  public final LSRobotoTextView tvLeftCount;

  @NonNull
  public final LSRobotoTextView tvPlayerCount;

  @NonNull
  public final LSRobotoTextView tvState;

  /**
   * Stores the six views in their final fields as given; nothing is looked up or checked here.
   */
  public SnapshotViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull LSRobotoTextView tvCountDown, @NonNull LSRobotoTextView tvLeftCount,
      @NonNull LSRobotoTextView tvPlayerCount, @NonNull LSRobotoTextView tvState) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvCountDown = tvCountDown;
    this.tvLeftCount = tvLeftCount;
    this.tvPlayerCount = tvPlayerCount;
    this.tvState = tvState;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
