/*
 * Hands out the Navigator made by AppModule.provideNavigator, with the module called again on
 * every get().
 */
package com.dalveren.app.application;

import com.dalveren.navigator.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorFactory implements Factory<Navigator> {
  private final AppModule module;

  @Override
  public Navigator get() {
    return provide();
  }

  public NavigatorFactory(AppModule module) {
    this.module = module;
  }

  public static NavigatorFactory create(AppModule module) {
    return new NavigatorFactory(module);
  }

  /**
   * A null from the module stops here as a NullPointerException carrying the message, rather than
   * reaching the class that asked for the Navigator.
   */
  public static Navigator provideNavigator(AppModule module) {
    return Preconditions.checkNotNull(module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public Navigator provide() {
    return provideNavigator(this.module);
  }
}
