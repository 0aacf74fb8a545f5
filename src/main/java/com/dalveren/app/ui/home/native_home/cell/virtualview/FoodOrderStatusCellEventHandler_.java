/*
 * Forwards "BUBBLE_POP" events from the UI bus to a FoodOrderStatusCell's onBubbleOnAttached,
 * passing the whole EventData. Only registerUI and unregisterUI subscribe and unsubscribe.
 * register and unregister are empty, so nothing is received from the network bus.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview;

import com.garena.android.appkit.eventbus.BusEventHandler;
import com.garena.android.appkit.eventbus.EventData;
import com.garena.android.appkit.eventbus.EventSubscriber;
import com.garena.android.appkit.eventbus.GarenaEventBus;

public final class FoodOrderStatusCellEventHandler_ implements BusEventHandler {
  private final EventSubscriber onBubbleOnAttachedSubscriber_ = new EventSubscriber() {
    @Override
    public void onEvent(EventData event) {
      // The full event is passed rather than its payload, so no cast happens here.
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
    GarenaEventBus.register("BUBBLE_POP", onBubbleOnAttachedSubscriber_, GarenaEventBus.BusType.UI_BUS);
  }
  
  @Override
  public void unregisterUI() {
    // Must match registerUI's event name, subscriber and bus type, or the subscription stays in
    // place.
    GarenaEventBus.unregister("BUBBLE_POP", onBubbleOnAttachedSubscriber_, GarenaEventBus.BusType.UI_BUS);
  }
}
