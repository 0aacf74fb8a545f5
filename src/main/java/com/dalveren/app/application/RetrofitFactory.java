/*
 * Hands out a Retrofit from AppModule.provideRetrofit. provide() first takes an OkHttpClient from
 * its provider, then passes it to the static provideRetrofit, which rejects a null result with a
 * NullPointerException.
 */
package com.dalveren.app.application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit from the module and the providers on every get() call. Nothing is cached here.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  /**
   * Called on each get() before the module is reached, so a failure in making the client surfaces
   * before provideRetrofit runs.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  @Override
  public Retrofit get() {
    return provide();
  }

  public RetrofitFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static RetrofitFactory create(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitFactory(module, okHttpClientProvider);
  }

  /**
   * Takes a ready client, so it can be called directly without any provider.
   */
  public static Retrofit provideRetrofit(AppModule module, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  public Retrofit provide() {
    return provideRetrofit(this.module, this.okHttpClientProvider.get());
  }
}
