/*
 * Supplies AppUtils to Dagger with only the module as input. get() delegates to provide() and then
 * to the static helper. The helper calls AppModule.provideAppUtils each time and throws a
 * NullPointerException on null.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppUtilsFactory implements Factory<AppUtils> {
  private final AppModule module;
  
  @Override
  public AppUtils get() {
    return provide();
  }
  
  public AppUtilsFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppUtilsFactory create(AppModule module) {
    return new AppUtilsFactory(module);
  }
  
  public static AppUtils provideAppUtils(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppUtils provide() {
    return provideAppUtils(this.module);
  }
}
