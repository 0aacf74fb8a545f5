/*
 * Supplies ServiceClient to Dagger from AppModule.provideServiceClient. get() and provide() both
 * reach the static helper, which calls the module on each request. A null result ends in a
 * NullPointerException rather than being returned.
 */
package com.dalveren.app.application;

import com.dalveren.app.feature.service.client.ServiceClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceClientFactory implements Factory<ServiceClient> {
  private final AppModule module;
  
  @Override
  public ServiceClient get() {
    return provide();
  }
  
  public ServiceClientFactory(AppModule module) {
    this.module = module;
  }
  
  public static ServiceClientFactory create(AppModule module) {
    return new ServiceClientFactory(module);
  }
  
  public static ServiceClient provideServiceClient(AppModule module) {
    return Preconditions.checkNotNull(module.provideServiceClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ServiceClient provide() {
    return provideServiceClient(this.module);
  }
}
