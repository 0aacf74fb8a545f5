package com.dalveren.app.ui.home.native_home.view.bottomtab;

import android.content.Context;
import android.view.View;

/**
 * The new-style bottom tab item, whose layout is inflated ahead; initViews sets its first state
 * once its views are bound.
 */
public class PreloadTask extends PlainTabItemView {
  public PreloadTask(Context context) {
    super(context);
  }

  /** The badge, the pinned icon and the animation stay hidden until the tab asks for them. */
  public void initViews() {
    if (badgeView != null) {
      badgeView.setVisibility(View.GONE);
    }
    if (mPinnedIcon != null) {
      mPinnedIcon.setVisibility(View.GONE);
    }
    if (mLottieIcon != null) {
      mLottieIcon.setVisibility(View.GONE);
    }
  }
}
