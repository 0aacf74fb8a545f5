/*
 * Hands out the TimeUtil made by AppModule.provideTimeUtil, calling the module afresh on each
 * get().
 */
package com.dalveren.app.application;

import com.dalveren.app.util.TimeUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeUtilFactory implements Factory<TimeUtil> {
  private final AppModule module;

  @Override
  public TimeUtil get() {
    return provide();
  }

  public TimeUtilFactory(AppModule module) {
    this.module = module;
  }

  public static TimeUtilFactory create(AppModule module) {
    return new TimeUtilFactory(module);
  }

  /**
   * A null from the module is stopped here: checkNotNull throws a NullPointerException carrying
   * the message.
   */
  public static TimeUtil provideTimeUtil(AppModule module) {
    return Preconditions.checkNotNull(module.provideTimeUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public TimeUtil provide() {
    return provideTimeUtil(this.module);
  }
}
