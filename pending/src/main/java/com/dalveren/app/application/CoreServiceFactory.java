/*
 * Supplies CoreService to Dagger from AppModule.provideCoreService. get() goes through provide()
 * to the static helper, which calls the module on each request. It throws a NullPointerException
 * instead of returning null.
 */
package com.dalveren.app.application;

import com.dalveren.core.CoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreServiceFactory implements Factory<CoreService> {
  private final AppModule module;
  
  @Override
  public CoreService get() {
    return provide();
  }
  
  public CoreServiceFactory(AppModule module) {
    this.module = module;
  }
  
  public static CoreServiceFactory create(AppModule module) {
    return new CoreServiceFactory(module);
  }
  
  public static CoreService provideCoreService(AppModule module) {
    return Preconditions.checkNotNull(module.provideCoreService(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public CoreService provide() {
    return provideCoreService(this.module);
  }
}
