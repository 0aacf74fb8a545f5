/*
 * Holds the common title bar's two icons, its right and title rows and the title text, under a
 * ConstraintLayout root. The caller builds it through the public constructor, and nothing here
 * inflates or looks up views.
 */
package com.dalveren.live.livestreaming.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;

/** View binding of live_streaming_layout_common_title (a merge layout), as the generator makes it. */
public final class LiveStreamingLayoutCommonTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivQuestion;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LSRobotoTextView tvTitle;

  /**
   * ivBack and ivQuestion share a type, as do layoutRight and layoutTitle, so swapped arguments
   * still compile.
   */
  public LiveStreamingLayoutCommonTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivQuestion,
      @NonNull LinearLayout layoutRight, @NonNull LinearLayout layoutTitle,
      @NonNull LSRobotoTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivQuestion = ivQuestion;
    this.layoutRight = layoutRight;
    this.layoutTitle = layoutTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
