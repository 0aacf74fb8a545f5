/*
 * Binds the polling card's views to typed fields after its merge layout is inflated into a parent
 * the caller supplies. inflate adds the layout's children straight into that parent and confirms
 * that each of the ten listed ids resolves somewhere under it. Only then does it build the
 * binding, so a caller never receives a half-filled instance. The parent itself serves as the root
 * that getRoot returns.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.polling.card.view.LiveStreamingAnchorPollingCardStateView;

/** View binding of live_streaming_anchor_polling_card (a merge layout), as the generator makes it. */
public final class LiveStreamingAnchorPollingCardBinding {
  /**
   * This is the parent passed to inflate, not a view from the layout, because a merge layout has
   * no root of its own.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final View expandedView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView collapseButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LiveStreamingAnchorPollingCardStateView stateView;

  @NonNull
  public final View waitingLayout;

  @NonNull
  public final TextView waitingText;

  @NonNull
  public final View collapsedView;

  @NonNull
  public final ImageView collapsedIcon;

  @NonNull
  public final TextView countdownText;

  private LiveStreamingAnchorPollingCardBinding(@NonNull View rootView, @NonNull View expandedView,
      @NonNull TextView titleText, @NonNull ImageView collapseButton, @NonNull RecyclerView recyclerView,
      @NonNull LiveStreamingAnchorPollingCardStateView stateView, @NonNull View waitingLayout,
      @NonNull TextView waitingText, @NonNull View collapsedView, @NonNull ImageView collapsedIcon,
      @NonNull TextView countdownText) {
    this.rootView = rootView;
    this.expandedView = expandedView;
    this.titleText = titleText;
    this.collapseButton = collapseButton;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.waitingLayout = waitingLayout;
    this.waitingText = waitingText;
    this.collapsedView = collapsedView;
    this.collapsedIcon = collapsedIcon;
    this.countdownText = countdownText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamingAnchorPollingCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a merge root the children go directly into parent, so parent must be non-null and the
    // views join it at once; there is no separate attach step.
    inflater.inflate(R.layout.live_streaming_anchor_polling_card, parent);
    int[] ids = {R.id.expanded_view, R.id.title_text, R.id.collapse_button, R.id.recycler_view, R.id.state_view,
        R.id.waiting_layout, R.id.waiting_text, R.id.collapsed_view, R.id.collapsed_icon, R.id.countdown_text};
    // Every id is checked before any field is assigned. The first absent one in array order is
    // reported by its full resource name; for example, state_view is reported before
    // waiting_layout.
    for (int id : ids) {
      if (parent.findViewById(id) == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
      }
    }
    // Each view is looked up a second time here. findViewById searches the whole subtree of
    // parent, so these ids must not also appear elsewhere under it, or the first match found is
    // bound instead.
    return new LiveStreamingAnchorPollingCardBinding(parent, parent.findViewById(R.id.expanded_view),
        parent.findViewById(R.id.title_text), parent.findViewById(R.id.collapse_button),
        parent.findViewById(R.id.recycler_view), parent.findViewById(R.id.state_view),
        parent.findViewById(R.id.waiting_layout), parent.findViewById(R.id.waiting_text),
        parent.findViewById(R.id.collapsed_view), parent.findViewById(R.id.collapsed_icon),
        parent.findViewById(R.id.countdown_text));
  }
}
