/*
 * Holds the avatar view of the info avatar layout together with the root it was merged into. The
 * caller supplies both through the public constructor, and nothing is looked up or checked.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.live.livestreaming.common.view.polygon.CircleImageView;

/** View binding of live_streaming_info_avatar_view (a merge layout), as the generator makes it. */
public final class LiveStreamingInfoAvatarViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView imgAnchorAvatar;

  public LiveStreamingInfoAvatarViewBinding(@NonNull View rootView, @NonNull CircleImageView imgAnchorAvatar) {
    this.rootView = rootView;
    this.imgAnchorAvatar = imgAnchorAvatar;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }
}
