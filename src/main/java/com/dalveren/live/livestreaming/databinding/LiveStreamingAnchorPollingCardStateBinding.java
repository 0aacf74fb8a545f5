/*
 * Holds typed references to the polling card state view's countdown, count and terminate texts
 * plus three plain views. It has no inflate or bind method, so whoever creates it passes each view
 * to the public constructor. Its root is a ConstraintLayout rather than the generic View used by
 * the polling card binding.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** View binding of live_straeming_anchor_polling_card_state_view (a merge layout), as the generator makes it. */
public final class LiveStreamingAnchorPollingCardStateBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RobotoTextView rtvCountDown;

  @NonNull
  public final RobotoTextView rtvPollingNum;

  @NonNull
  public final RobotoTextView rtvPollingTerminate;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewCut;

  @NonNull
  public final View viewTop;

  /**
   * Stores the given references as they are; nothing is looked up or checked.
   */
  public LiveStreamingAnchorPollingCardStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoTextView rtvCountDown, @NonNull RobotoTextView rtvPollingNum,
      @NonNull RobotoTextView rtvPollingTerminate, @NonNull View viewBg, @NonNull View viewCut,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.rtvCountDown = rtvCountDown;
    this.rtvPollingNum = rtvPollingNum;
    this.rtvPollingTerminate = rtvPollingTerminate;
    this.viewBg = viewBg;
    this.viewCut = viewCut;
    this.viewTop = viewTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
