/*
 * Supplies AppStateStore to Dagger from AppModule.provideAppStateStore. Every get() passes through
 * provide() to the static helper, which calls the module again. A null return raises a
 * NullPointerException, so consumers can rely on a non-null store.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.AppStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStateStoreFactory implements Factory<AppStateStore> {
  private final AppModule module;
  
  @Override
  public AppStateStore get() {
    return provide();
  }
  
  public AppStateStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppStateStoreFactory create(AppModule module) {
    return new AppStateStoreFactory(module);
  }
  
  public static AppStateStore provideAppStateStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppStateStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppStateStore provide() {
    return provideAppStateStore(this.module);
  }
}
