/*
 * Builds a ServerConfigStore for Dagger from three dependencies. provide() pulls one value from
 * each provider and passes them through the static helper to AppModule.provideServerConfigStore.
 * The helper turns a null result into a NullPointerException. get() only delegates to provide().
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.LoginStore;
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.manager.source.ScreenshotSource;
import com.dalveren.app.util.TimeUtil;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs three inputs: TimeUtil, ScreenshotSource and LoginStore. Each get() takes all
 * three from their providers again, so their scopes decide sharing.
 */
public final class ServerConfigStoreFactory implements Factory<ServerConfigStore> {
  private final AppModule module;
  
  private final Provider<TimeUtil> provider;
  
  /**
   * Despite its name, this provider supplies the ScreenshotSource. It is the second argument to
   * the module.
   */
  private final Provider<ScreenshotSource> sessionProvider;
  
  /**
   * Supplies the LoginStore, which is the last argument to the module.
   */
  private final Provider<LoginStore> storeProvider;
  
  @Override
  public ServerConfigStore get() {
    return provide();
  }
  
  public ServerConfigStoreFactory(AppModule module, Provider<TimeUtil> provider, Provider<ScreenshotSource> sessionProvider, Provider<LoginStore> storeProvider) {
    this.module = module;
    this.provider = provider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
  }
  
  public static ServerConfigStoreFactory create(AppModule module, Provider<TimeUtil> provider, Provider<ScreenshotSource> sessionProvider, Provider<LoginStore> storeProvider) {
    return new ServerConfigStoreFactory(module, provider, sessionProvider, storeProvider);
  }
  
  public static ServerConfigStore provideServerConfigStore(AppModule module, TimeUtil timeUtil, ScreenshotSource screenshotSource, LoginStore loginStore) {
    return Preconditions.checkNotNull(module.provideServerConfigStore(timeUtil, screenshotSource, loginStore), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ServerConfigStore provide() {
    // The provider order must match the module's parameters: TimeUtil, then ScreenshotSource, then
    // LoginStore. The parameters have different types, so a swap would not compile, but renaming
    // the fields does not change this order.
    return provideServerConfigStore(this.module, this.provider.get(), this.sessionProvider.get(), this.storeProvider.get());
  }
}
