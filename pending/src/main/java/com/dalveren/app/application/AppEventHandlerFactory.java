/*
 * Builds an AppEventHandler for Dagger from an EventBus. get() runs provide(), which pulls an
 * EventBus from its provider on each call and passes it to AppModule.provideAppEventHandler
 * through the static helper. Whether the bus is shared depends on how that provider is scoped. A
 * null handler causes a NullPointerException.
 */
package com.dalveren.app.application;

import com.dalveren.app.react.modules.app.event.AppEventHandler;
import com.dalveren.app.util.EventBus;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppEventHandlerFactory implements Factory<AppEventHandler> {
  private final AppModule module;
  
  private final Provider<EventBus> provider;
  
  @Override
  public AppEventHandler get() {
    return provide();
  }
  
  public AppEventHandlerFactory(AppModule module, Provider<EventBus> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static AppEventHandlerFactory create(AppModule module, Provider<EventBus> provider) {
    return new AppEventHandlerFactory(module, provider);
  }
  
  public static AppEventHandler provideAppEventHandler(AppModule module, EventBus eventBus) {
    return Preconditions.checkNotNull(module.provideAppEventHandler(eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public AppEventHandler provide() {
    return provideAppEventHandler(this.module, this.provider.get());
  }
}
