/*
 * Builds a Loader for Dagger from a ServerConfigStore and an AppEnvironment. provide() pulls one
 * value from each provider on every call and passes both to AppModule.provideLoader through the
 * static helper. A null Loader raises a NullPointerException.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.feature.Loader;
import com.dalveren.app.util.AppEnvironment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoaderFactory implements Factory<Loader> {
  private final AppModule module;
  
  private final Provider<ServerConfigStore> provider;
  
  /**
   * Despite its name, this provider supplies the AppEnvironment. It is the second argument to the
   * module, after the ServerConfigStore.
   */
  private final Provider<AppEnvironment> utilProvider;
  
  @Override
  public Loader get() {
    return provide();
  }
  
  public LoaderFactory(AppModule module, Provider<ServerConfigStore> provider, Provider<AppEnvironment> utilProvider) {
    this.module = module;
    this.provider = provider;
    this.utilProvider = utilProvider;
  }
  
  public static LoaderFactory create(AppModule module, Provider<ServerConfigStore> provider, Provider<AppEnvironment> utilProvider) {
    return new LoaderFactory(module, provider, utilProvider);
  }
  
  public static Loader provideLoader(AppModule module, ServerConfigStore serverConfigStore, AppEnvironment appEnvironment) {
    return Preconditions.checkNotNull(module.provideLoader(serverConfigStore, appEnvironment), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public Loader provide() {
    // The argument order must match provideLoader: the ServerConfigStore from provider comes
    // first, then the AppEnvironment from utilProvider.
    return provideLoader(this.module, this.provider.get(), this.utilProvider.get());
  }
}
