/*
 * Supplies FeatureManager to Dagger from AppModule.provideFeatureManager. get() and provide() both
 * end in the static helper. The helper calls the module on every request and turns a null result
 * into a NullPointerException. Sharing is left to the module or scope.
 */
package com.dalveren.app.application;

import com.dalveren.app.feature.FeatureManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureManagerFactory implements Factory<FeatureManager> {
  private final AppModule module;
  
  @Override
  public FeatureManager get() {
    return provide();
  }
  
  public FeatureManagerFactory(AppModule module) {
    this.module = module;
  }
  
  public static FeatureManagerFactory create(AppModule module) {
    return new FeatureManagerFactory(module);
  }
  
  public static FeatureManager provideFeatureManager(AppModule module) {
    return Preconditions.checkNotNull(module.provideFeatureManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public FeatureManager provide() {
    return provideFeatureManager(this.module);
  }
}
