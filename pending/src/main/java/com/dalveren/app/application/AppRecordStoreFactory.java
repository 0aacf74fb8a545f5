/*
 * Supplies AppRecordStore to Dagger from AppModule.provideAppRecordStore. get() and provide() both
 * reach the static helper, which asks the module anew on every call. It turns a null return into a
 * NullPointerException. The factory caches nothing itself.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.AppRecordStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppRecordStoreFactory implements Factory<AppRecordStore> {
  private final AppModule module;
  
  @Override
  public AppRecordStore get() {
    return provide();
  }
  
  public AppRecordStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static AppRecordStoreFactory create(AppModule module) {
    return new AppRecordStoreFactory(module);
  }
  
  public static AppRecordStore provideAppRecordStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideAppRecordStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppRecordStore provide() {
    return provideAppRecordStore(this.module);
  }
}
