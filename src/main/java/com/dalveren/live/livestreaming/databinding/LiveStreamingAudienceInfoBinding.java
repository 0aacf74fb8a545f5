/*
 * Binds the seven views of the audience info layout to typed fields. inflate merges the layout's
 * children into the given parent and verifies that all seven ids resolve under that parent. It
 * then builds the binding with the parent as root. The public constructor lets a caller that
 * already holds the views skip both inflation and the checks.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;

/** View binding of live_streaming_audience_info (a merge layout), as the generator makes it. */
public final class LiveStreamingAudienceInfoBinding {
  /**
   * This field is private here, unlike in several sibling bindings, so callers reach the root only
   * through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View layoutAnchor;

  @NonNull
  public final ImageView ivAnchorPortrait;

  @NonNull
  public final TextView tvAnchorName;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final View spaceFollow;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final ProgressBar pbFollowLoading;

  public LiveStreamingAudienceInfoBinding(@NonNull View rootView, @NonNull View layoutAnchor,
      @NonNull ImageView ivAnchorPortrait, @NonNull TextView tvAnchorName, @NonNull TextView tvMemberCount,
      @NonNull View spaceFollow, @NonNull TextView btnFollow, @NonNull ProgressBar pbFollowLoading) {
    this.rootView = rootView;
    this.layoutAnchor = layoutAnchor;
    this.ivAnchorPortrait = ivAnchorPortrait;
    this.tvAnchorName = tvAnchorName;
    this.tvMemberCount = tvMemberCount;
    this.spaceFollow = spaceFollow;
    this.btnFollow = btnFollow;
    this.pbFollowLoading = pbFollowLoading;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamingAudienceInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Because the layout's root is a merge tag, parent must be non-null and receives the children
    // directly.
    inflater.inflate(R.layout.live_streaming_audience_info, parent);
    int[] ids = {R.id.layout_anchor, R.id.iv_anchor_portrait, R.id.tv_anchor_name, R.id.tv_member_count,
        R.id.space_follow, R.id.btn_follow, R.id.pb_follow_loading};
    // All ids are checked first, so the exception names the first missing one in array order by
    // its full resource name. No binding is built in that case.
    for (int id : ids) {
      if (parent.findViewById(id) == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
      }
    }
    return new LiveStreamingAudienceInfoBinding(parent, parent.findViewById(R.id.layout_anchor),
        parent.findViewById(R.id.iv_anchor_portrait), parent.findViewById(R.id.tv_anchor_name),
        parent.findViewById(R.id.tv_member_count), parent.findViewById(R.id.space_follow),
        parent.findViewById(R.id.btn_follow), parent.findViewById(R.id.pb_follow_loading));
  }
}
