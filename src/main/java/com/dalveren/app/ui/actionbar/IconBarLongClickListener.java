/*
 * Turns each long press into a payload-free event on the UI bus.
 */
package com.dalveren.app.ui.actionbar;

import android.view.View;

import com.garena.android.appkit.eventbus.EventBus;

public final class IconBarLongClickListener
    implements View.OnLongClickListener {
  @Override
  public final boolean onLongClick(View view) {
    EventBus.post("ICON_BAR_ICON_ON_LONG_CLICK", null, EventBus.Type.UI_BUS);
    // Returning false reports the long press as not consumed.
    return false;
  }
}
