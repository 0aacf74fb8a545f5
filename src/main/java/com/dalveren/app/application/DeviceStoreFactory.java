/*
 * Gives Dagger the DeviceStore made by AppModule, with no stored instance, so every get() calls
 * the module.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.DeviceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceStoreFactory implements Factory<DeviceStore> {
  private final AppModule module;

  @Override
  public DeviceStore get() {
    return provide();
  }

  public DeviceStoreFactory(AppModule module) {
    this.module = module;
  }

  public static DeviceStoreFactory create(AppModule module) {
    return new DeviceStoreFactory(module);
  }

  public static DeviceStore provideDeviceStore(AppModule module) {
    // Null from provideDeviceStore throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideDeviceStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DeviceStore provide() {
    return provideDeviceStore(this.module);
  }
}
