/*
 * Binds the public screen's see-more text, scroll view and comment list under a ViewGroup root.
 * inflate merges the layout's children into the given parent and then delegates to bind. bind
 * finds the three views by id and casts each to its field type. bind can also be used on a parent
 * that already holds these views.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.danmaku.view.RobotoSupportEmojiSeeMoreTextView;

/** View binding of live_streaming_view_public_screen (a merge layout), as the generator makes it. */
public final class LiveStreamingViewPublicScreenBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final RobotoSupportEmojiSeeMoreTextView seeMoreTextView;

  @NonNull
  public final ScrollView publicScreenScroll;

  @NonNull
  public final LinearLayout publicScreenComments;

  private LiveStreamingViewPublicScreenBinding(@NonNull ViewGroup rootView,
      @NonNull RobotoSupportEmojiSeeMoreTextView seeMoreTextView, @NonNull ScrollView publicScreenScroll,
      @NonNull LinearLayout publicScreenComments) {
    this.rootView = rootView;
    this.seeMoreTextView = seeMoreTextView;
    this.publicScreenScroll = publicScreenScroll;
    this.publicScreenComments = publicScreenComments;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamingViewPublicScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The merge root requires a non-null parent and puts the children straight into it, which is
    // why the same parent is passed to bind as root.
    inflater.inflate(R.layout.live_streaming_view_public_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveStreamingViewPublicScreenBinding bind(@NonNull ViewGroup rootView) {
    // Each lookup is cast to its field's type and stored as it is. A view of another type under
    // one of these ids makes the cast throw ClassCastException.
    return new LiveStreamingViewPublicScreenBinding(rootView,
        (RobotoSupportEmojiSeeMoreTextView) rootView.findViewById(R.id.see_more_text_view),
        (ScrollView) rootView.findViewById(R.id.public_screen_scroll),
        (LinearLayout) rootView.findViewById(R.id.public_screen_comments));
  }
}
