/*
 * Supplies the FabricClient from AppModule.provideFabricClient; get() delegates through provide()
 * to the static method on each call.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.FabricClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FabricClientFactory implements Factory<FabricClient> {
  private final AppModule module;

  @Override
  public FabricClient get() {
    return provide();
  }

  public FabricClientFactory(AppModule module) {
    this.module = module;
  }

  public static FabricClientFactory create(AppModule module) {
    return new FabricClientFactory(module);
  }

  public static FabricClient provideFabricClient(AppModule module) {
    // checkNotNull throws NullPointerException when the module returns null, carrying this
    // message.
    return Preconditions.checkNotNull(module.provideFabricClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public FabricClient provide() {
    return provideFabricClient(this.module);
  }
}
