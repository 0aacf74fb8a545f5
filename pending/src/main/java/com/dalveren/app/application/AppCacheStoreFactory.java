/*
 * Supplies AppCacheStore to Dagger with only the module as input. Both get() and provide() end in
 * the static provideAppCacheStore. It calls AppModule.provideAppCacheStore each time and rejects a
 * null result with a NullPointerException. The factory keeps no instance of its own.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.AppCacheStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppCacheStoreFactory implements Factory<AppCacheStore> {
  private final AppModule module;
  
  @Override
  public AppCacheStore get() {
    return provide();
  }
  
  public AppCacheStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppCacheStoreFactory create(AppModule module) {
    return new AppCacheStoreFactory(module);
  }
  
  public static AppCacheStore provideAppCacheStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppCacheStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppCacheStore provide() {
    return provideAppCacheStore(this.module);
  }
}
