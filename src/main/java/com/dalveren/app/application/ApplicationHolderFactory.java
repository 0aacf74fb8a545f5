/*
 * Gives Dagger the ApplicationHolder that AppModule provides, asking the module again on every
 * get() without storing the result.
 */
package com.dalveren.app.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationHolderFactory implements Factory<ApplicationHolder> {
  private final AppModule module;

  @Override
  public ApplicationHolder get() {
    return provide();
  }

  public ApplicationHolderFactory(AppModule module) {
    this.module = module;
  }

  public static ApplicationHolderFactory create(AppModule module) {
    return new ApplicationHolderFactory(module);
  }

  public static ApplicationHolder provideApplicationHolder(AppModule module) {
    // Callable without a factory instance; a null result from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideApplicationHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ApplicationHolder provide() {
    return provideApplicationHolder(this.module);
  }
}
