/*
 * Supplies AppEnvironment to Dagger from AppModule.provideAppEnvironment. get() and provide() both
 * reach the static helper, which calls the module on each request. A null result ends in a
 * NullPointerException rather than being handed on. Any sharing comes from the module or scope.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.AppEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppEnvironmentFactory implements Factory<AppEnvironment> {
  private final AppModule module;
  
  @Override
  public AppEnvironment get() {
    return provide();
  }
  
  public AppEnvironmentFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppEnvironmentFactory create(AppModule module) {
    return new AppEnvironmentFactory(module);
  }
  
  public static AppEnvironment provideAppEnvironment(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppEnvironment provide() {
    return provideAppEnvironment(this.module);
  }
}
