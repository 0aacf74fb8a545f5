/*
 * Supplies ServiceHelper to Dagger from ServiceModule.provideServiceHelper. get() and provide()
 * both reach the static helper, which calls the module on every request. It throws a
 * NullPointerException rather than return null.
 */
package com.dalveren.app.di;

import com.dalveren.app.util.ServiceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceHelperFactory implements Factory<ServiceHelper> {
  private final ServiceModule module;
  
  @Override
  public ServiceHelper get() {
    return provide();
  }
  
  public ServiceHelperFactory(ServiceModule module) {
    this.module = module;
  }
  
  public static ServiceHelperFactory create(ServiceModule module) {
    return new ServiceHelperFactory(module);
  }
  
  public static ServiceHelper provideServiceHelper(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideServiceHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ServiceHelper provide() {
    return provideServiceHelper(this.module);
  }
}
