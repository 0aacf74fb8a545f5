/*
 * Holds the search title bar's search button, text field, back icon and delete icon under a
 * ConstraintLayout root. References come through the public constructor unchanged, so the caller
 * decides how they are found.
 */
package com.dalveren.live.livestreaming.databinding;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;

/** View binding of live_streaming_layout_search_title (a merge layout), as the generator makes it. */
public final class LiveStreamingLayoutSearchTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LSRobotoTextView btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDelete;

  /**
   * ivBack and ivDelete share a type, so the compiler does not check their order.
   */
  public LiveStreamingLayoutSearchTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LSRobotoTextView btnSearch, @NonNull EditText etSearch,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDelete) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
