package com.dalveren.live.livestreaming.common.view.popup;

import com.dalveren.live.livestreaming.base.BasePopupWindow;

/** A tip bubble that the live pages show over a view. */
public class TipsPopupWindow extends BasePopupWindow {
}
