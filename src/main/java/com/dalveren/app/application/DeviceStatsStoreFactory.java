/*
 * Provides DeviceStatsStore for the Dagger graph through get(), provide() and the static
 * provideDeviceStatsStore, each get() reaching AppModule again.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.DeviceStatsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceStatsStoreFactory implements Factory<DeviceStatsStore> {
  private final AppModule module;

  @Override
  public DeviceStatsStore get() {
    return provide();
  }

  public DeviceStatsStoreFactory(AppModule module) {
    this.module = module;
  }

  public static DeviceStatsStoreFactory create(AppModule module) {
    return new DeviceStatsStoreFactory(module);
  }

  public static DeviceStatsStore provideDeviceStatsStore(AppModule module) {
    // Returning null from the module throws NullPointerException here with this message.
    return Preconditions.checkNotNull(module.provideDeviceStatsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DeviceStatsStore provide() {
    return provideDeviceStatsStore(this.module);
  }
}
