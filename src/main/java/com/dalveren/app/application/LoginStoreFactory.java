/*
 * Hands out the LoginStore from AppModule.provideLoginStore. get() and provide() both end in the
 * static provideLoginStore, which asks the module afresh each time.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.LoginStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginStoreFactory implements Factory<LoginStore> {
  private final AppModule module;

  @Override
  public LoginStore get() {
    return provide();
  }

  public LoginStoreFactory(AppModule module) {
    this.module = module;
  }

  public static LoginStoreFactory create(AppModule module) {
    return new LoginStoreFactory(module);
  }

  /**
   * Being static, it can be called without a factory. A null from the module fails here as a
   * NullPointerException carrying the message.
   */
  public static LoginStore provideLoginStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideLoginStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public LoginStore provide() {
    return provideLoginStore(this.module);
  }
}
