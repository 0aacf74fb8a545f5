/*
 * Builds a g.s for Dagger by passing an OkHttpClient to AppModule.provideApiClient. get()
 * delegates to provide(), which takes a client from the provider on every call. The static helper
 * throws a NullPointerException if the module returns null, so callers never receive null.
 */
package com.dalveren.app.application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class ApiClientFactory implements Factory<g.s> {
  private final AppModule module;
  
  private final Provider<OkHttpClient> provider;
  
  @Override
  public g.s get() {
    return provide();
  }
  
  public ApiClientFactory(AppModule module, Provider<OkHttpClient> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static ApiClientFactory create(AppModule module, Provider<OkHttpClient> provider) {
    return new ApiClientFactory(module, provider);
  }
  
  public static g.s provideApiClient(AppModule module, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(module.provideApiClient(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public g.s provide() {
    return provideApiClient(this.module, this.provider.get());
  }
}
