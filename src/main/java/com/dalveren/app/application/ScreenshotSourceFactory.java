/*
 * Hands out the ScreenshotSource from AppModule.provideScreenshotSource, asking the module again
 * on every get(). Whether one source is shared is therefore decided by the module.
 */
package com.dalveren.app.application;

import com.dalveren.app.manager.source.ScreenshotSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenshotSourceFactory implements Factory<ScreenshotSource> {
  private final AppModule module;

  @Override
  public ScreenshotSource get() {
    return provide();
  }

  public ScreenshotSourceFactory(AppModule module) {
    this.module = module;
  }

  public static ScreenshotSourceFactory create(AppModule module) {
    return new ScreenshotSourceFactory(module);
  }

  /**
   * Static, needing no factory. A null from the module becomes a NullPointerException with the
   * message here.
   */
  public static ScreenshotSource provideScreenshotSource(AppModule module) {
    return Preconditions.checkNotNull(module.provideScreenshotSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ScreenshotSource provide() {
    return provideScreenshotSource(this.module);
  }
}
