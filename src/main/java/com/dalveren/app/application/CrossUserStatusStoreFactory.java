/*
 * Gives Dagger a CrossUserStatusStore, obtained from AppModule on every get(); the factory holds
 * only the module passed at creation.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.CrossUserStatusStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CrossUserStatusStoreFactory implements Factory<CrossUserStatusStore> {
  private final AppModule module;

  @Override
  public CrossUserStatusStore get() {
    // Delegates to provide(), so get() and provide() always agree.
    return provide();
  }

  public CrossUserStatusStoreFactory(AppModule module) {
    this.module = module;
  }

  public static CrossUserStatusStoreFactory create(AppModule module) {
    return new CrossUserStatusStoreFactory(module);
  }

  public static CrossUserStatusStore provideCrossUserStatusStore(AppModule module) {
    // checkNotNull throws NullPointerException if the module's provideCrossUserStatusStore returns
    // null.
    return Preconditions.checkNotNull(module.provideCrossUserStatusStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public CrossUserStatusStore provide() {
    return provideCrossUserStatusStore(this.module);
  }
}
