/*
 * Supplies AppHelper to Dagger with only the module as input. get() delegates to provide(), then
 * to the static helper. The helper calls AppModule.provideAppHelper each time and throws a
 * NullPointerException on a null result.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.AppHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHelperFactory implements Factory<AppHelper> {
  private final AppModule module;
  
  @Override
  public AppHelper get() {
    return provide();
  }
  
  public AppHelperFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppHelperFactory create(AppModule module) {
    return new AppHelperFactory(module);
  }
  
  public static AppHelper provideAppHelper(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppHelper provide() {
    return provideAppHelper(this.module);
  }
}
