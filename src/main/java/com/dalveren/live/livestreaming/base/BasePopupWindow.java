package com.dalveren.live.livestreaming.base;

import android.widget.PopupWindow;

/** The live pages' pop-up windows. */
public class BasePopupWindow extends PopupWindow {
}
