/*
 * Supplies the DeviceInfoCollector that AppModule makes; get() runs provide(), which runs the
 * static provideDeviceInfoCollector with the stored module.
 */
package com.dalveren.app.application;

import com.dalveren.device.DeviceInfoCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoCollectorFactory implements Factory<DeviceInfoCollector> {
  private final AppModule module;

  @Override
  public DeviceInfoCollector get() {
    return provide();
  }

  public DeviceInfoCollectorFactory(AppModule module) {
    this.module = module;
  }

  public static DeviceInfoCollectorFactory create(AppModule module) {
    return new DeviceInfoCollectorFactory(module);
  }

  public static DeviceInfoCollector provideDeviceInfoCollector(AppModule module) {
    // Throws NullPointerException with this message if the module returns null, so the graph never
    // receives a null collector.
    return Preconditions.checkNotNull(module.provideDeviceInfoCollector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DeviceInfoCollector provide() {
    return provideDeviceInfoCollector(this.module);
  }
}
