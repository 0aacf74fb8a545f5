package com.dalveren.app.ui.home.native_home.cell;

import com.garena.android.appkit.eventbus.BusEventHandler;

/**
 * The bus handler generated for ReactNativeCell. No file names the events that show or close the
 * floating window (onFloatingWindowShow, onFloatingBannerClose), so there is nothing to subscribe.
 */
public final class ReactNativeCellEventHandler_ implements BusEventHandler {
  private final ReactNativeCell instance;

  public ReactNativeCellEventHandler_(ReactNativeCell instance) {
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
