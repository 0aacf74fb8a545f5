/*
 * Supplies the notification-sound API to Dagger. get() delegates to provide(), which takes a
 * Retrofit from its provider and passes it to the module's provider method through the static
 * provideNotificationSoundApi, where a null result is rejected.
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.NotificationSoundApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a NotificationSoundApi from the module and the providers on every get() call. Nothing is cached here.
 */
public final class NotificationSoundApiFactory implements Factory<NotificationSoundApi> {
  private final AppModule module;

  /**
   * Queried once per provide() call, so whether callers share one Retrofit depends only on how
   * this provider is bound.
   */
  private final Provider<Retrofit> retrofitProvider;

  @Override
  public NotificationSoundApi get() {
    return provide();
  }

  public NotificationSoundApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NotificationSoundApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new NotificationSoundApiFactory(module, retrofitProvider);
  }

  /**
   * Static, so a caller that already holds a Retrofit can get the API without building a factory.
   */
  public static NotificationSoundApi provideNotificationSoundApi(AppModule module, Retrofit retrofit) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideNotificationSoundApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  public NotificationSoundApi provide() {
    return provideNotificationSoundApi(this.module, this.retrofitProvider.get());
  }
}
