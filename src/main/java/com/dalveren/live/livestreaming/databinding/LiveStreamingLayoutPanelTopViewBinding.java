/*
 * Holds the panel top view's badge, barrier, add button, close and cart icons, search view and
 * title, with the view they were merged into as root. All eight references are given to the public
 * constructor and stored as passed; nothing is inflated or checked.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import com.dalveren.live.livestreaming.common.view.LSImageView;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

/** View binding of live_streaming_layout_panel_top_view (a merge layout), as the generator makes it. */
public final class LiveStreamingLayoutPanelTopViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LSRobotoTextView badge;

  /**
   * A ConstraintLayout Barrier positions other views from the edges of the views it references and
   * draws nothing itself.
   */
  @NonNull
  public final Barrier bar;

  @NonNull
  public final RobotoTextView btnAdd;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final LSImageView search;

  @NonNull
  public final RobotoTextView title;

  public LiveStreamingLayoutPanelTopViewBinding(@NonNull View rootView, @NonNull LSRobotoTextView badge,
      @NonNull Barrier bar, @NonNull RobotoTextView btnAdd, @NonNull ImageView imgClose, @NonNull ImageView ivCart,
      @NonNull LSImageView search, @NonNull RobotoTextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.bar = bar;
    this.btnAdd = btnAdd;
    this.imgClose = imgClose;
    this.ivCart = ivCart;
    this.search = search;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
