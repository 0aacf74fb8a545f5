package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.br.R;
import com.dalveren.design.badgeview.BadgeView;

/**
 * The video tab item: beside the plain icon (in its old wrapper) it can show a creator's avatar
 * with a badge.
 */
public class SvPlainTabItemView extends PlainTabItemView {
  public View viewOldWrapper;
  public View layoutAvatar;
  public ImageView avatarView;
  public BadgeView badgeAvatar;

  public SvPlainTabItemView(Context context) {
    super(context);
  }

  @Override
  protected void bindTabViews(View itemView) {
    super.bindTabViews(itemView);
    viewOldWrapper = itemView.findViewById(R.id.old_wrapper);
    layoutAvatar = itemView.findViewById(R.id.layout_avatar);
    avatarView = itemView.findViewById(R.id.imAvatar);
    badgeAvatar = itemView.findViewById(R.id.badgeAvatar);
  }

  @Override
  public boolean hasVideoAvatar() {
    return layoutAvatar != null && layoutAvatar.getVisibility() == View.VISIBLE;
  }
}
