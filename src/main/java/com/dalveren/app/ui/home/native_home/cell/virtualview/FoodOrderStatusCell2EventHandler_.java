/*
 * Bridges the event bus to a FoodOrderStatusCell2. register subscribes to
 * "FOOD_ORDER_STATUS_UPDATE" on the network bus, and each delivered event's String payload is
 * passed to the cell's onFoodOrderStatusDataUpdate. unregister removes the subscription with the
 * same event name, subscriber and bus type. The UI-bus hooks do nothing.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview;

import com.garena.android.appkit.eventbus.BusEventHandler;
import com.garena.android.appkit.eventbus.EventData;
import com.garena.android.appkit.eventbus.EventSubscriber;
import com.garena.android.appkit.eventbus.GarenaEventBus;

public final class FoodOrderStatusCell2EventHandler_ implements BusEventHandler {
  /**
   * One final subscriber instance is held so that unregister removes the very object that register
   * added.
   */
  private final EventSubscriber onFoodOrderStatusDataUpdateSubscriber_ = new EventSubscriber() {
    @Override
    public void onEvent(EventData event) {
      // The payload in event.data must be a String; any other type fails this cast with
      // ClassCastException.
      String object = (String)event.data;
      instance.onFoodOrderStatusDataUpdate(object);
    }
  };
  private final FoodOrderStatusCell2 instance;
  
  public FoodOrderStatusCell2EventHandler_(FoodOrderStatusCell2 instance) {
    this.instance = instance;
  }
  
  @Override
  public void register() {
    GarenaEventBus.register("FOOD_ORDER_STATUS_UPDATE", onFoodOrderStatusDataUpdateSubscriber_, GarenaEventBus.BusType.NETWORK_BUS);
  }
  
  @Override
  public void unregister() {
    GarenaEventBus.unregister("FOOD_ORDER_STATUS_UPDATE", onFoodOrderStatusDataUpdateSubscriber_, GarenaEventBus.BusType.NETWORK_BUS);
  }
  
  /**
   * Empty because this handler has no UI-bus subscription.
   */
  @Override
  public void registerUI() {
  
  }
  
  @Override
  public void unregisterUI() {
  
  }
}
