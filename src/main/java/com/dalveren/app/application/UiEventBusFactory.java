/*
 * Hands out the UiEventBus from AppModule.provideUiEventBus. Each get() reaches the module anew,
 * so whether callers share one bus rests on what the module returns.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.UiEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UiEventBusFactory implements Factory<UiEventBus> {
  private final AppModule module;

  @Override
  public UiEventBus get() {
    return provide();
  }

  public UiEventBusFactory(AppModule module) {
    this.module = module;
  }

  public static UiEventBusFactory create(AppModule module) {
    return new UiEventBusFactory(module);
  }

  /**
   * checkNotNull throws a NullPointerException with the message if the module returns null, so no
   * caller receives a null bus.
   */
  public static UiEventBus provideUiEventBus(AppModule module) {
    return Preconditions.checkNotNull(module.provideUiEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public UiEventBus provide() {
    return provideUiEventBus(this.module);
  }
}
