package com.dalveren.live.livestreaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** View binding of live_streaming_layout_anchor_dashboard_entrance, inflated into its view: the root only. */
public final class DashboardEntranceBinding {
  @NonNull
  private final View rootView;

  public DashboardEntranceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
