package com.dalveren.live.livestreaming.audience.flexbox;

import android.view.View;

/** Told when a box view of the live page is shown or hidden. */
public interface BoxViewVisibleListener {
  void onVisibilityChanged(View view, int visibility);
}
