package com.dalveren.addon.commonerrorhandler.impl.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A view binding that stands for several generated bindings of the same shape (a root and three views):
 * {@code kind} says which layout it binds (3: the polling percentage bar's progress, percentage and title).
 */
public final class MergedViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View progressView;

  @NonNull
  public final View percentageView;

  @NonNull
  public final View titleView;

  public final int kind;

  public MergedViewBinding(@NonNull View rootView, @NonNull View progressView, @NonNull View percentageView,
      @NonNull View titleView, int kind) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.percentageView = percentageView;
    this.titleView = titleView;
    this.kind = kind;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
