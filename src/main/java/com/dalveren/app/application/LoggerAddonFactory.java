/*
 * Hands out the LoggerAddon made by AppModule.provideLoggerAddon, calling the module again on
 * every get() rather than keeping the first result.
 */
package com.dalveren.app.application;

import com.dalveren.addon.logger.LoggerAddon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerAddonFactory implements Factory<LoggerAddon> {
  private final AppModule module;

  @Override
  public LoggerAddon get() {
    return provide();
  }

  public LoggerAddonFactory(AppModule module) {
    this.module = module;
  }

  public static LoggerAddonFactory create(AppModule module) {
    return new LoggerAddonFactory(module);
  }

  /**
   * checkNotNull throws a NullPointerException carrying the message if the module returns null, so
   * null never reaches the class that asked for the addon.
   */
  public static LoggerAddon provideLoggerAddon(AppModule module) {
    return Preconditions.checkNotNull(module.provideLoggerAddon(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public LoggerAddon provide() {
    return provideLoggerAddon(this.module);
  }
}
