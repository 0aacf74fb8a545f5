/*
 * Builds an HttpApi for Dagger from a g.s value, using ServiceModule. provide() takes the value
 * from its provider on each call and passes it to provideHttpApi through the static helper. The
 * helper throws a NullPointerException on a null result. get() just calls provide().
 */
package com.dalveren.app.di;

import com.dalveren.app.network.http.api.HttpApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpApiFactory implements Factory<HttpApi> {
  private final ServiceModule module;
  
  private final Provider<g.s> provider;
  
  @Override
  public HttpApi get() {
    return provide();
  }
  
  public HttpApiFactory(ServiceModule module, Provider<g.s> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static HttpApiFactory create(ServiceModule module, Provider<g.s> provider) {
    return new HttpApiFactory(module, provider);
  }
  
  public static HttpApi provideHttpApi(ServiceModule module, g.s apiClient) {
    return Preconditions.checkNotNull(module.provideHttpApi(apiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public HttpApi provide() {
    return provideHttpApi(this.module, this.provider.get());
  }
}
