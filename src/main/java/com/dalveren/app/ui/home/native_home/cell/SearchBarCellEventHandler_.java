package com.dalveren.app.ui.home.native_home.cell;

import com.garena.android.appkit.eventbus.BusEventHandler;

/**
 * The bus handler generated for SearchBarCell. The appkit bus here only posts (no subscriber is
 * called), so there is nothing to subscribe: the cell's badges are counted when it is made.
 */
public final class SearchBarCellEventHandler_ implements BusEventHandler {
  private final SearchBarCell instance;

  public SearchBarCellEventHandler_(SearchBarCell instance) {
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
