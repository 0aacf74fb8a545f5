/*
 * Gives Dagger a DeviceListStore from AppModule, asking the module afresh on each get() with no
 * caching in this class.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.DeviceListStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceListStoreFactory implements Factory<DeviceListStore> {
  private final AppModule module;

  @Override
  public DeviceListStore get() {
    // get() is the Factory entry point; provide() does the work.
    return provide();
  }

  public DeviceListStoreFactory(AppModule module) {
    this.module = module;
  }

  public static DeviceListStoreFactory create(AppModule module) {
    return new DeviceListStoreFactory(module);
  }

  public static DeviceListStore provideDeviceListStore(AppModule module) {
    // checkNotNull rejects a null store from the module with NullPointerException.
    return Preconditions.checkNotNull(module.provideDeviceListStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DeviceListStore provide() {
    return provideDeviceListStore(this.module);
  }
}
