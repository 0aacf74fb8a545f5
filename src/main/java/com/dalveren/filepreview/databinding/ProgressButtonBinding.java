package com.dalveren.filepreview.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/** View binding of a progress button: its action text and its loading spinner, as the generator makes it. */
public final class ProgressButtonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View btnAction;

  @NonNull
  public final ProgressBar loadingProgress;

  public ProgressButtonBinding(@NonNull FrameLayout rootView, @NonNull View btnAction,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.loadingProgress = loadingProgress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
