/*
 * Wraps the search bar's views: a clear button and the text field. bind is its only factory. It is
 * called on the root of this layout, including when the layout is nested inside the remote tag
 * selection screen. The root must be a LinearLayout; the two children are found beneath it by id.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.dalveren.app.R;

/**
 * Written by hand as the view-binding generator would make it for remote_tag_search_view.xml.
 */
public final class RemoteTagSearchViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView crossBtn;

  @NonNull
  public final EditText searchEdit;

  private RemoteTagSearchViewBinding(@NonNull LinearLayout rootView, @NonNull TextView crossBtn,
      @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.crossBtn = crossBtn;
    this.searchEdit = searchEdit;
  }

  /**
   * The LinearLayout that bind was given.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteTagSearchViewBinding bind(@NonNull View rootView) {
    // The casts fix the view types: cross_btn is read as TextView and search_edit as EditText, so
    // a layout with other types throws ClassCastException here.
    return new RemoteTagSearchViewBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.cross_btn),
        (EditText) rootView.findViewById(R.id.search_edit));
  }
}
