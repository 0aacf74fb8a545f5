/*
 * Wraps the views of the remote tag selection screen: a back button, a pull-to-refresh layout, a
 * RecyclerView of tags and a nested search view. Both inflate methods end in bind. bind casts the
 * root to LinearLayout, finds each view by id and delegates the search view to
 * RemoteTagSearchViewBinding.bind on the view found under search_view. The nested binding is kept
 * as a field, so callers reach the search field and clear button through searchView.
 */
package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.dalveren.app.R;

/**
 * Written by hand as the view-binding generator would make it for activity_remote_tag_selection.xml.
 */
public final class ActivityRemoteTagSelectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView remoteTagRv;

  @NonNull
  public final RemoteTagSearchViewBinding searchView;

  private ActivityRemoteTagSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView remoteTagRv, @NonNull RemoteTagSearchViewBinding searchView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.refreshLayout = refreshLayout;
    this.remoteTagRv = remoteTagRv;
    this.searchView = searchView;
  }

  /**
   * The LinearLayout that bind was given, returned as is.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteTagSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the attach step is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteTagSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params. The actual adding is the
    // next step, done only on request.
    View root = inflater.inflate(R.layout.activity_remote_tag_selection, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteTagSelectionBinding bind(@NonNull View rootView) {
    // The view with id search_view is treated as the root of its own binding:
    // RemoteTagSearchViewBinding.bind casts it to LinearLayout and searches for cross_btn and
    // search_edit only beneath it.
    return new ActivityRemoteTagSelectionBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.back_button),
        (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout),
        (RecyclerView) rootView.findViewById(R.id.remote_tag_rv),
        RemoteTagSearchViewBinding.bind(rootView.findViewById(R.id.search_view)));
  }
}
