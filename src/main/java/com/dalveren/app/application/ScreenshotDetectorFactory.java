/*
 * Hands out the ScreenshotDetector made by AppModule.provideScreenshotDetector. Each get() goes
 * through provide() to the static method and calls the module anew, keeping nothing between calls.
 */
package com.dalveren.app.application;

import com.dalveren.app.manager.screenshot.detector.ScreenshotDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenshotDetectorFactory implements Factory<ScreenshotDetector> {
  private final AppModule module;

  @Override
  public ScreenshotDetector get() {
    return provide();
  }

  public ScreenshotDetectorFactory(AppModule module) {
    this.module = module;
  }

  public static ScreenshotDetectorFactory create(AppModule module) {
    return new ScreenshotDetectorFactory(module);
  }

  /**
   * checkNotNull throws a NullPointerException with the message if the module returns null, so no
   * caller is handed a null detector.
   */
  public static ScreenshotDetector provideScreenshotDetector(AppModule module) {
    return Preconditions.checkNotNull(module.provideScreenshotDetector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ScreenshotDetector provide() {
    return provideScreenshotDetector(this.module);
  }
}
