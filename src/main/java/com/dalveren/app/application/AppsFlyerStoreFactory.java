/*
 * Supplies AppsFlyerStore to the Dagger graph; each get() calls AppModule.provideAppsFlyerStore
 * through provide(), so any reuse of one store is up to the module.
 */
package com.dalveren.app.application;

import com.dalveren.app.react.modules.app.data.AppsFlyerStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppsFlyerStoreFactory implements Factory<AppsFlyerStore> {
  private final AppModule module;

  @Override
  public AppsFlyerStore get() {
    return provide();
  }

  public AppsFlyerStoreFactory(AppModule module) {
    this.module = module;
  }

  public static AppsFlyerStoreFactory create(AppModule module) {
    return new AppsFlyerStoreFactory(module);
  }

  public static AppsFlyerStore provideAppsFlyerStore(AppModule module) {
    // The module must not return null: checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAppsFlyerStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public AppsFlyerStore provide() {
    return provideAppsFlyerStore(this.module);
  }
}
