/*
 * Supplies the ForbiddenZoneStore that AppModule provides; the factory stores only its module, so
 * each get() returns whatever the module gives at that moment.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.ForbiddenZoneStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForbiddenZoneStoreFactory implements Factory<ForbiddenZoneStore> {
  private final AppModule module;

  @Override
  public ForbiddenZoneStore get() {
    return provide();
  }

  public ForbiddenZoneStoreFactory(AppModule module) {
    this.module = module;
  }

  public static ForbiddenZoneStoreFactory create(AppModule module) {
    return new ForbiddenZoneStoreFactory(module);
  }

  public static ForbiddenZoneStore provideForbiddenZoneStore(AppModule module) {
    // checkNotNull stops a null store with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideForbiddenZoneStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ForbiddenZoneStore provide() {
    return provideForbiddenZoneStore(this.module);
  }
}
