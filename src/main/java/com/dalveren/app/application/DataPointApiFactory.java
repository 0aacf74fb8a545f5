/*
 * Builds the DataPointApi out of a Retrofit instance: provide() first pulls Retrofit from its
 * provider, then hands the module and that Retrofit to the static provideDataPointApi.
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.DataPointApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a DataPointApi from the module and the providers on every get() call. Nothing is cached here.
 */
public final class DataPointApiFactory implements Factory<DataPointApi> {
  private final AppModule module;

  /**
   * Read once per provide() call, before the module is asked for the API.
   */
  private final Provider<Retrofit> retrofitProvider;

  @Override
  public DataPointApi get() {
    return provide();
  }

  public DataPointApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DataPointApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new DataPointApiFactory(module, retrofitProvider);
  }

  public static DataPointApi provideDataPointApi(AppModule module, Retrofit retrofit) {
    // The module's result is null-checked and null throws NullPointerException; a caller already
    // holding a Retrofit can call this directly without a provider.
    return Preconditions.checkNotNull(module.provideDataPointApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DataPointApi provide() {
    // retrofitProvider.get() runs before the module call, so if the provider throws, the module is
    // never reached.
    return provideDataPointApi(this.module, this.retrofitProvider.get());
  }
}
