/*
 * Supplies ServiceUtils to Dagger from ServiceModule.provideServiceUtils. get() delegates to
 * provide() and then to the static helper. The helper calls the module each time and rejects a
 * null result with a NullPointerException.
 */
package com.dalveren.app.di;

import com.dalveren.app.util.ServiceUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceUtilsFactory implements Factory<ServiceUtils> {
  private final ServiceModule module;
  
  @Override
  public ServiceUtils get() {
    return provide();
  }
  
  public ServiceUtilsFactory(ServiceModule module) {
    this.module = module;
  }
  
  public static ServiceUtilsFactory create(ServiceModule module) {
    return new ServiceUtilsFactory(module);
  }
  
  public static ServiceUtils provideServiceUtils(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideServiceUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ServiceUtils provide() {
    return provideServiceUtils(this.module);
  }
}
