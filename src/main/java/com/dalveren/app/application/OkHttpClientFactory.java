/*
 * Supplies an OkHttpClient to Dagger, built around a ForbiddenZoneStore. get() goes through
 * provide(), which fetches the store from its provider and passes it to the module's
 * provideOkHttpClient via the static method here, where a null client is rejected.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.ForbiddenZoneStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Builds a OkHttpClient from the module and the providers on every get() call. Nothing is cached here.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  /**
   * Read at each provide() call; which store instance reaches the module depends on this
   * provider's binding.
   */
  private final Provider<ForbiddenZoneStore> forbiddenZoneStoreProvider;

  @Override
  public OkHttpClient get() {
    return provide();
  }

  public OkHttpClientFactory(AppModule module, Provider<ForbiddenZoneStore> forbiddenZoneStoreProvider) {
    this.module = module;
    this.forbiddenZoneStoreProvider = forbiddenZoneStoreProvider;
  }

  public static OkHttpClientFactory create(AppModule module, Provider<ForbiddenZoneStore> forbiddenZoneStoreProvider) {
    return new OkHttpClientFactory(module, forbiddenZoneStoreProvider);
  }

  public static OkHttpClient provideOkHttpClient(AppModule module, ForbiddenZoneStore forbiddenZoneStore) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideOkHttpClient(forbiddenZoneStore), "Cannot return null from a non-@Nullable @Provides method");
  }

  public OkHttpClient provide() {
    // The store is fetched before the module runs, so a failing store provider throws before any
    // client is built.
    return provideOkHttpClient(this.module, this.forbiddenZoneStoreProvider.get());
  }
}
