/*
 * Hands out the MeFeatureStore made by AppModule.provideMeFeatureStore. Each get() reaches the
 * module anew, so whether callers share one store rests on the module, not on this factory.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.MeFeatureStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MeFeatureStoreFactory implements Factory<MeFeatureStore> {
  private final AppModule module;

  @Override
  public MeFeatureStore get() {
    return provide();
  }

  public MeFeatureStoreFactory(AppModule module) {
    this.module = module;
  }

  public static MeFeatureStoreFactory create(AppModule module) {
    return new MeFeatureStoreFactory(module);
  }

  /**
   * A null from the module is turned into a NullPointerException with the message here, so no
   * caller of get() or provide() ever receives null.
   */
  public static MeFeatureStore provideMeFeatureStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideMeFeatureStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public MeFeatureStore provide() {
    return provideMeFeatureStore(this.module);
  }
}
