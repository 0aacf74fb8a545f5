package com.dalveren.app.ui.home.native_home.cell.virtualview;

import com.garena.android.appkit.eventbus.a;
import com.garena.android.appkit.eventbus.c;
import com.garena.android.appkit.eventbus.h;
import com.garena.android.appkit.eventbus.j;

public final class FoodOrderStatusCell2EventHandler_ implements j {
  private final h onFoodOrderStatusDataUpdateSubscriber_ = new h() {
    @Override
    public void onEvent(a event) {
      // The payload in event.a must be a String; any other type fails this cast with
      // ClassCastException.
      String object = (String)event.a;
      instance.onFoodOrderStatusDataUpdate(object);
    }
  };
  private final FoodOrderStatusCell2 instance;
  
  public FoodOrderStatusCell2EventHandler_(FoodOrderStatusCell2 instance) {
    this.instance = instance;
  }
  
  @Override
  public void register() {
    // Subscribes on the network bus; unregister must pass this same subscriber object and bus to
    // remove it.
    c.a("FOOD_ORDER_STATUS_UPDATE", onFoodOrderStatusDataUpdateSubscriber_, c.b.NETWORK_BUS);
  }
  
  @Override
  public void unregister() {
    c.h("FOOD_ORDER_STATUS_UPDATE", onFoodOrderStatusDataUpdateSubscriber_, c.b.NETWORK_BUS);
  }
  
  @Override
  public void registerUI() {
  
  }
  
  @Override
  public void unregisterUI() {
  
  }
}
