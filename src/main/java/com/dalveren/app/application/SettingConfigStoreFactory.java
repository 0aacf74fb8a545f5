/*
 * Supplies SettingConfigStore to Dagger from AppModule.provideSettingConfigStore. get() delegates
 * to provide() and then to the static helper, which calls the module on each request. A null
 * result causes a NullPointerException. StartupTasks uses this store to read and record the
 * previous version.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.SettingConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingConfigStoreFactory implements Factory<SettingConfigStore> {
  private final AppModule module;
  
  @Override
  public SettingConfigStore get() {
    return provide();
  }
  
  public SettingConfigStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static SettingConfigStoreFactory create(AppModule module) {
    return new SettingConfigStoreFactory(module);
  }
  
  public static SettingConfigStore provideSettingConfigStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideSettingConfigStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public SettingConfigStore provide() {
    return provideSettingConfigStore(this.module);
  }
}
