package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;

/**
 * The new-style video tab item, whose layout is inflated ahead.
 */
public class AvatarTabItemView extends SvPlainTabItemView {
  public AvatarTabItemView(Context context) {
    super(context);
  }
}
