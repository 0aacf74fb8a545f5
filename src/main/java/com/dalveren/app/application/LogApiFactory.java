/*
 * Hands out a LogApi built by AppModule.provideLogApi. get() goes to provide(), which first asks
 * the Retrofit provider for its instance and then passes it to the static provideLogApi, where a
 * null result is rejected.
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.LogApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a LogApi from the module and the providers on every get() call. Nothing is cached here.
 */
public final class LogApiFactory implements Factory<LogApi> {
  private final AppModule module;

  /**
   * Asked once per get(), so which Retrofit the LogApi is built from depends on how this provider
   * is scoped.
   */
  private final Provider<Retrofit> retrofitProvider;

  @Override
  public LogApi get() {
    return provide();
  }

  public LogApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LogApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new LogApiFactory(module, retrofitProvider);
  }

  public static LogApi provideLogApi(AppModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(module.provideLogApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  public LogApi provide() {
    return provideLogApi(this.module, this.retrofitProvider.get());
  }
}
