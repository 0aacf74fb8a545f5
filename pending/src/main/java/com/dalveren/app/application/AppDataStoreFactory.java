/*
 * Supplies AppDataStore to Dagger with only the module as input. get() goes through provide() to
 * the static helper. The helper asks AppModule.provideAppDataStore for a value on every call and
 * throws a NullPointerException if the module returns null.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.AppDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDataStoreFactory implements Factory<AppDataStore> {
  private final AppModule module;
  
  @Override
  public AppDataStore get() {
    return provide();
  }
  
  public AppDataStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppDataStoreFactory create(AppModule module) {
    return new AppDataStoreFactory(module);
  }
  
  public static AppDataStore provideAppDataStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppDataStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppDataStore provide() {
    return provideAppDataStore(this.module);
  }
}
