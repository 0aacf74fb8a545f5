/*
 * Hands out the ToolTipStore from AppModule.provideToolTipStore. get(), provide() and the static
 * method form one chain that reaches the module on every call.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.ToolTipStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolTipStoreFactory implements Factory<ToolTipStore> {
  private final AppModule module;

  @Override
  public ToolTipStore get() {
    return provide();
  }

  public ToolTipStoreFactory(AppModule module) {
    this.module = module;
  }

  public static ToolTipStoreFactory create(AppModule module) {
    return new ToolTipStoreFactory(module);
  }

  /**
   * checkNotNull turns a null from the module into a NullPointerException with the message, so a
   * null store never leaves this factory.
   */
  public static ToolTipStore provideToolTipStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideToolTipStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ToolTipStore provide() {
    return provideToolTipStore(this.module);
  }
}
