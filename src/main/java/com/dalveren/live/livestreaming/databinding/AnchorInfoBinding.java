/*
 * Inflates anchor_info straight into the given parent, which becomes the binding's root. It then
 * checks that each of six ids is found under the parent, throwing NullPointerException for the
 * first one missing. Only when all six are found does it build the binding, looking each view up a
 * second time.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.view.ChronometerView;
import com.dalveren.live.livestreaming.feature.anchorinfo.LiveStreamingInfoAvatarView;

/** View binding of anchor_info (a merge layout), as the generator makes it. */
public final class AnchorInfoBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View infoArea;

  @NonNull
  public final LiveStreamingInfoAvatarView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final ChronometerView chronometer;

  @NonNull
  public final ImageView chronometerIcon;

  /**
   * Takes each view ready-made; nothing is looked up or checked here.
   */
  public AnchorInfoBinding(@NonNull View rootView, @NonNull View infoArea,
      @NonNull LiveStreamingInfoAvatarView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvInfo,
      @NonNull ChronometerView chronometer, @NonNull ImageView chronometerIcon) {
    this.rootView = rootView;
    this.infoArea = infoArea;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvInfo = tvInfo;
    this.chronometer = chronometer;
    this.chronometerIcon = chronometerIcon;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into a parent it is attached to, so the parent is passed
    // here.
    inflater.inflate(R.layout.anchor_info, parent);
    int[] ids = {R.id.info_area, R.id.iv_avatar, R.id.tv_name, R.id.tv_info, R.id.chronometer, R.id.chronometer_icon};
    for (int id : ids) {
      if (parent.findViewById(id) == null) {
        // getResourceName gives the id's full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
      }
    }
    // The parent is passed as the root, so getRoot() returns the caller's own group.
    return new AnchorInfoBinding(parent, parent.findViewById(R.id.info_area), parent.findViewById(R.id.iv_avatar),
        parent.findViewById(R.id.tv_name), parent.findViewById(R.id.tv_info), parent.findViewById(R.id.chronometer),
        parent.findViewById(R.id.chronometer_icon));
  }
}
