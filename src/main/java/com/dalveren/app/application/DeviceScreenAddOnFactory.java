/*
 * Supplies the DeviceScreenAddon built by AppModule.provideDeviceScreenAddOn; this factory keeps
 * only the module and calls it once per get().
 */
package com.dalveren.app.application;

import com.dalveren.addon.screen.DeviceScreenAddon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceScreenAddOnFactory implements Factory<DeviceScreenAddon> {
  private final AppModule module;

  @Override
  public DeviceScreenAddon get() {
    // No add-on is stored between calls, so each get() may return whatever the module hands back
    // at that moment.
    return provide();
  }

  public DeviceScreenAddOnFactory(AppModule module) {
    this.module = module;
  }

  public static DeviceScreenAddOnFactory create(AppModule module) {
    return new DeviceScreenAddOnFactory(module);
  }

  public static DeviceScreenAddon provideDeviceScreenAddOn(AppModule module) {
    // A null add-on throws NullPointerException with the message above.
    return Preconditions.checkNotNull(module.provideDeviceScreenAddOn(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DeviceScreenAddon provide() {
    return provideDeviceScreenAddOn(this.module);
  }
}
