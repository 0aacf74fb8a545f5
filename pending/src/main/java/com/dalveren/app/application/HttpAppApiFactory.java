/*
 * Builds an HttpAppApi for Dagger from a g.s value. provide() takes that value from the provider
 * on every call and hands it to AppModule.provideHttpAppApi through the static helper. The helper
 * throws a NullPointerException if the module returns null. get() simply calls provide().
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.HttpAppApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpAppApiFactory implements Factory<HttpAppApi> {
  private final AppModule module;
  
  private final Provider<g.s> provider;
  
  @Override
  public HttpAppApi get() {
    return provide();
  }
  
  public HttpAppApiFactory(AppModule module, Provider<g.s> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static HttpAppApiFactory create(AppModule module, Provider<g.s> provider) {
    return new HttpAppApiFactory(module, provider);
  }
  
  public static HttpAppApi provideHttpAppApi(AppModule module, g.s apiClient) {
    return Preconditions.checkNotNull(module.provideHttpAppApi(apiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public HttpAppApi provide() {
    return provideHttpAppApi(this.module, this.provider.get());
  }
}
