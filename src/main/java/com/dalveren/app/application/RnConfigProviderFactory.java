/*
 * Hands out a RnConfigProvider from AppModule.provideRnConfigProvider, given the EventBus that its
 * provider returns. get() goes through provide() to the static method, where a null result raises
 * a NullPointerException.
 */
package com.dalveren.app.application;

import com.dalveren.app.react.modules.app.data.RnConfigProvider;
import com.dalveren.app.util.EventBus;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a RnConfigProvider from the module and the providers on every get() call. Nothing is cached here.
 */
public final class RnConfigProviderFactory implements Factory<RnConfigProvider> {
  private final AppModule module;

  /**
   * Asked for an EventBus on every provide(). Whether the RnConfigProviders from two calls share
   * one bus depends on how this provider is scoped.
   */
  private final Provider<EventBus> eventBusProvider;

  @Override
  public RnConfigProvider get() {
    return provide();
  }

  public RnConfigProviderFactory(AppModule module, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
  }

  public static RnConfigProviderFactory create(AppModule module, Provider<EventBus> eventBusProvider) {
    return new RnConfigProviderFactory(module, eventBusProvider);
  }

  /**
   * Needs a ready EventBus, so it can be called without a factory or provider.
   */
  public static RnConfigProvider provideRnConfigProvider(AppModule module, EventBus eventBus) {
    return Preconditions.checkNotNull(module.provideRnConfigProvider(eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }

  public RnConfigProvider provide() {
    return provideRnConfigProvider(this.module, this.eventBusProvider.get());
  }
}
