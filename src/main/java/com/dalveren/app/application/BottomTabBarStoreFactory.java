/*
 * Supplies BottomTabBarStore from AppModule; get(), provide() and the static
 * provideBottomTabBarStore form one chain ending in the module call.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.tabbar.BottomTabBarStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BottomTabBarStoreFactory implements Factory<BottomTabBarStore> {
  private final AppModule module;

  @Override
  public BottomTabBarStore get() {
    // No caching here: two get() calls mean two calls to the module.
    return provide();
  }

  public BottomTabBarStoreFactory(AppModule module) {
    this.module = module;
  }

  public static BottomTabBarStoreFactory create(AppModule module) {
    return new BottomTabBarStoreFactory(module);
  }

  public static BottomTabBarStore provideBottomTabBarStore(AppModule module) {
    // A null store from the module stops here with a NullPointerException.
    return Preconditions.checkNotNull(module.provideBottomTabBarStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public BottomTabBarStore provide() {
    return provideBottomTabBarStore(this.module);
  }
}
