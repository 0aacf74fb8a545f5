/*
 * Supplies RegionConfigStore to Dagger from AppModule.provideRegionConfigStore. get() and
 * provide() both end in the static helper, which calls the module anew on each request. A null
 * result raises a NullPointerException. RegionConfigFactory consumes this store.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.RegionConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegionConfigStoreFactory implements Factory<RegionConfigStore> {
  private final AppModule module;
  
  @Override
  public RegionConfigStore get() {
    return provide();
  }
  
  public RegionConfigStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static RegionConfigStoreFactory create(AppModule module) {
    return new RegionConfigStoreFactory(module);
  }
  
  public static RegionConfigStore provideRegionConfigStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideRegionConfigStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public RegionConfigStore provide() {
    return provideRegionConfigStore(this.module);
  }
}
