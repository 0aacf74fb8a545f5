package com.dalveren.app.application;

import com.dalveren.app.data.store.PreferenceStore;
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.feature.session.SessionManager;
import com.dalveren.app.util.AppEnvironment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs three inputs: AppEnvironment, SessionManager and PreferenceStore. Each get() takes all
 * three from their providers again, so their scopes decide sharing.
 */
public final class ServerConfigStoreFactory implements Factory<ServerConfigStore> {
  private final AppModule module;
  
  private final Provider<AppEnvironment> provider;
  
  private final Provider<SessionManager> sessionProvider;
  
  private final Provider<PreferenceStore> storeProvider;
  
  @Override
  public ServerConfigStore get() {
    return provide();
  }
  
  public ServerConfigStoreFactory(AppModule module, Provider<AppEnvironment> provider, Provider<SessionManager> sessionProvider, Provider<PreferenceStore> storeProvider) {
    this.module = module;
    this.provider = provider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
  }
  
  public static ServerConfigStoreFactory create(AppModule module, Provider<AppEnvironment> provider, Provider<SessionManager> sessionProvider, Provider<PreferenceStore> storeProvider) {
    return new ServerConfigStoreFactory(module, provider, sessionProvider, storeProvider);
  }
  
  public static ServerConfigStore provideServerConfigStore(AppModule module, AppEnvironment appEnvironment, SessionManager sessionManager, PreferenceStore preferenceStore) {
    // If the module returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideServerConfigStore(appEnvironment, sessionManager, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ServerConfigStore provide() {
    // The providers are called in argument order. If one throws, the later providers and the
    // module are not reached.
    return provideServerConfigStore(this.module, this.provider.get(), this.sessionProvider.get(), this.storeProvider.get());
  }
}
