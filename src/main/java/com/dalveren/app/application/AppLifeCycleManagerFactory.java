/*
 * Hands AppLifeCycleManager to Dagger: get() goes through provide() to the static
 * provideAppLifeCycleManager, which asks AppModule each time.
 */
package com.dalveren.app.application;

import com.dalveren.app.application.lifecycle.AppLifeCycleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppLifeCycleManagerFactory implements Factory<AppLifeCycleManager> {
  private final AppModule module;

  @Override
  public AppLifeCycleManager get() {
    return provide();
  }

  public AppLifeCycleManagerFactory(AppModule module) {
    this.module = module;
  }

  public static AppLifeCycleManagerFactory create(AppModule module) {
    // The static create and the constructor do the same thing; the factory only holds the module
    // it was given.
    return new AppLifeCycleManagerFactory(module);
  }

  public static AppLifeCycleManager provideAppLifeCycleManager(AppModule module) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideAppLifeCycleManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public AppLifeCycleManager provide() {
    return provideAppLifeCycleManager(this.module);
  }
}
