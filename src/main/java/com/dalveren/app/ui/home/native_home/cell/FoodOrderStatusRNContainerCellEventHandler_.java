package com.dalveren.app.ui.home.native_home.cell;

import com.garena.android.appkit.eventbus.BusEventHandler;

/**
 * The bus handler generated for FoodOrderStatusRNContainerCell. No file names the events that show or
 * close the food-order bar (onShow, onClose), so there is nothing to subscribe.
 */
public final class FoodOrderStatusRNContainerCellEventHandler_ implements BusEventHandler {
  private final FoodOrderStatusRNContainerCell instance;

  public FoodOrderStatusRNContainerCellEventHandler_(FoodOrderStatusRNContainerCell instance) {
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
  }

  @Override
  public void unregisterUI() {
  }
}
