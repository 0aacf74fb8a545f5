/*
 * Hands out the NetworkUtil from AppModule.provideNetworkUtil. get() and provide() both lead to
 * the static provideNetworkUtil, which calls the module each time.
 */
package com.dalveren.app.application;

import com.dalveren.app.util.NetworkUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkUtilFactory implements Factory<NetworkUtil> {
  private final AppModule module;

  @Override
  public NetworkUtil get() {
    return provide();
  }

  public NetworkUtilFactory(AppModule module) {
    this.module = module;
  }

  public static NetworkUtilFactory create(AppModule module) {
    return new NetworkUtilFactory(module);
  }

  /**
   * checkNotNull throws a NullPointerException with the message when the module returns null, so
   * callers never get a null NetworkUtil.
   */
  public static NetworkUtil provideNetworkUtil(AppModule module) {
    return Preconditions.checkNotNull(module.provideNetworkUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public NetworkUtil provide() {
    return provideNetworkUtil(this.module);
  }
}
