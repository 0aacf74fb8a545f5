/*
 * Builds an HttpServiceApi for Dagger from a g.s value, using ServiceModule. get() runs provide(),
 * which fetches the value from its provider each time and passes it through the static helper to
 * ServiceModule.provideHttpServiceApi. A null return raises a NullPointerException.
 */
package com.dalveren.app.di;

import com.dalveren.app.network.http.api.HttpServiceApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpServiceApiFactory implements Factory<HttpServiceApi> {
  private final ServiceModule module;
  
  private final Provider<g.s> provider;
  
  @Override
  public HttpServiceApi get() {
    return provide();
  }
  
  public HttpServiceApiFactory(ServiceModule module, Provider<g.s> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static HttpServiceApiFactory create(ServiceModule module, Provider<g.s> provider) {
    return new HttpServiceApiFactory(module, provider);
  }
  
  public static HttpServiceApi provideHttpServiceApi(ServiceModule module, g.s apiClient) {
    return Preconditions.checkNotNull(module.provideHttpServiceApi(apiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public HttpServiceApi provide() {
    return provideHttpServiceApi(this.module, this.provider.get());
  }
}
