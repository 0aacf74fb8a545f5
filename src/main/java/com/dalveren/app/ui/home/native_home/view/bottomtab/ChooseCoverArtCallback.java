package com.dalveren.app.ui.home.native_home.view.bottomtab;

import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo;

/**
 * One item of the bottom tab bar.
 */
public interface ChooseCoverArtCallback {
  /** Binds the tab's data; tabCount is the number of tabs in the bar. */
  void bindData(BottomTabInfo info, int tabCount);

  void setActive(boolean active);

  void setLightMode();

  /** The dark style, active or not. */
  void setDarkMode(boolean active);

  /** True while the tab shows a video creator's avatar. */
  boolean hasVideoAvatar();
}
