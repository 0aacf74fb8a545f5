package com.dalveren.app.ui.home.native_home.cell.virtualview;

import com.garena.android.appkit.eventbus.a;
import com.garena.android.appkit.eventbus.c;
import com.garena.android.appkit.eventbus.h;
import com.garena.android.appkit.eventbus.j;

public final class FoodOrderStatusCellEventHandler_ implements j {
  private final h onBubbleOnAttachedSubscriber_ = new h() {
    @Override
    public void onEvent(a event) {
      // The whole event is passed through unchanged, so the cell reads any payload itself.
      instance.onBubbleOnAttached(event);
    }
  };
  
  private final FoodOrderStatusCell instance;
  
  public FoodOrderStatusCellEventHandler_(FoodOrderStatusCell instance) {
    this.instance = instance;
  }
  
  @Override
  public void register() {
  
  }
  
  @Override
  public void unregister() {
  
  }
  
  @Override
  public void registerUI() {
    // Only registerUI and unregisterUI subscribe on the UI bus; register and unregister do nothing
    // for this cell.
    c.a("BUBBLE_POP", onBubbleOnAttachedSubscriber_, c.b.UI_BUS);
  }
  
  @Override
  public void unregisterUI() {
    c.h("BUBBLE_POP", onBubbleOnAttachedSubscriber_, c.b.UI_BUS);
  }
}
