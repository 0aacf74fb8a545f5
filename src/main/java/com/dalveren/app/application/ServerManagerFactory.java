/*
 * Supplies a ServerManager to Dagger from two dependencies. get() calls provide(), which pulls a
 * ServerConfigStore and a TimeUtil from their providers and passes both to the module's
 * provideServerManager through the static method here, which turns a null result into an
 * exception.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.manager.ServerManager;
import com.dalveren.app.util.TimeUtil;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a ServerManager from the module and the providers on every get() call. Nothing is cached here.
 */
public final class ServerManagerFactory implements Factory<ServerManager> {
  private final AppModule module;

  private final Provider<ServerConfigStore> serverConfigStoreProvider;

  private final Provider<TimeUtil> timeUtilProvider;

  @Override
  public ServerManager get() {
    return provide();
  }

  /**
   * Arguments come in the order module, config-store provider, time provider, and create() passes
   * them in that same order.
   */
  public ServerManagerFactory(AppModule module, Provider<ServerConfigStore> serverConfigStoreProvider, Provider<TimeUtil> timeUtilProvider) {
    this.module = module;
    this.serverConfigStoreProvider = serverConfigStoreProvider;
    this.timeUtilProvider = timeUtilProvider;
  }

  public static ServerManagerFactory create(AppModule module, Provider<ServerConfigStore> serverConfigStoreProvider, Provider<TimeUtil> timeUtilProvider) {
    return new ServerManagerFactory(module, serverConfigStoreProvider, timeUtilProvider);
  }

  public static ServerManager provideServerManager(AppModule module, ServerConfigStore serverConfigStore, TimeUtil timeUtil) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideServerManager(serverConfigStore, timeUtil), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ServerManager provide() {
    // Java evaluates arguments left to right, so the config store is fetched before the TimeUtil,
    // and each provider is asked once per call.
    return provideServerManager(this.module, this.serverConfigStoreProvider.get(), this.timeUtilProvider.get());
  }
}
