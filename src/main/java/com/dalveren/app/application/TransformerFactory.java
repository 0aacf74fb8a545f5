/*
 * Hands out the Transformer made by AppModule.provideTransformer, with the module called again on
 * every get() and nothing cached.
 */
package com.dalveren.app.application;

import com.dalveren.app.manager.Transformer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TransformerFactory implements Factory<Transformer> {
  private final AppModule module;

  @Override
  public Transformer get() {
    return provide();
  }

  public TransformerFactory(AppModule module) {
    this.module = module;
  }

  public static TransformerFactory create(AppModule module) {
    return new TransformerFactory(module);
  }

  /**
   * Usable without an instance. A null from the module fails here as a NullPointerException
   * carrying the message.
   */
  public static Transformer provideTransformer(AppModule module) {
    return Preconditions.checkNotNull(module.provideTransformer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public Transformer provide() {
    return provideTransformer(this.module);
  }
}
