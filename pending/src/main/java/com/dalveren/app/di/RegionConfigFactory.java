/*
 * Builds a RegionConfig for Dagger from a RegionConfigStore, using ServiceModule. get() goes
 * through provide(), which takes a store from its provider on each call and passes it through the
 * static helper to provideRegionConfig. A null config raises a NullPointerException.
 */
package com.dalveren.app.di;

import com.dalveren.app.data.store.RegionConfig;
import com.dalveren.app.data.store.RegionConfigStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegionConfigFactory implements Factory<RegionConfig> {
  private final ServiceModule module;
  
  private final Provider<RegionConfigStore> provider;
  
  @Override
  public RegionConfig get() {
    return provide();
  }
  
  public RegionConfigFactory(ServiceModule module, Provider<RegionConfigStore> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static RegionConfigFactory create(ServiceModule module, Provider<RegionConfigStore> provider) {
    return new RegionConfigFactory(module, provider);
  }
  
  public static RegionConfig provideRegionConfig(ServiceModule module, RegionConfigStore regionConfigStore) {
    return Preconditions.checkNotNull(module.provideRegionConfig(regionConfigStore), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public RegionConfig provide() {
    // The config is derived again from the store on each call. Nothing here keeps an earlier
    // RegionConfig, so a later call can reflect store changes if the module reads from the store.
    return provideRegionConfig(this.module, this.provider.get());
  }
}
