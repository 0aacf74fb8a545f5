/*
 * Supplies ThemeStore to Dagger from AppModule.provideThemeStore. get() delegates to provide() and
 * then to the static helper, which calls the module each time. A null result raises a
 * NullPointerException.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.theme.ThemeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeStoreFactory implements Factory<ThemeStore> {
  private final AppModule module;
  
  @Override
  public ThemeStore get() {
    return provide();
  }
  
  public ThemeStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static ThemeStoreFactory create(AppModule module) {
    return new ThemeStoreFactory(module);
  }
  
  public static ThemeStore provideThemeStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideThemeStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ThemeStore provide() {
    return provideThemeStore(this.module);
  }
}
