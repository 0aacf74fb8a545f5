/*
 * Supplies the data EventBus from AppModule.provideDataEventBus; the factory keeps no bus, so each
 * get() asks the module.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataEventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  @Override
  public EventBus get() {
    return provide();
  }

  public DataEventBusFactory(AppModule module) {
    this.module = module;
  }

  public static DataEventBusFactory create(AppModule module) {
    return new DataEventBusFactory(module);
  }

  public static EventBus provideDataEventBus(AppModule module) {
    // A null bus from the module throws NullPointerException here with this message.
    return Preconditions.checkNotNull(module.provideDataEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public EventBus provide() {
    return provideDataEventBus(this.module);
  }
}
