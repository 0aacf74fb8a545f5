/*
 * Supplies the ActivityTracker to the app's Dagger graph by asking AppModule on each get(),
 * keeping no instance of its own.
 */
package com.dalveren.app.application;

import com.dalveren.app.ui.base.ActivityTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityTrackerFactory implements Factory<ActivityTracker> {
  private final AppModule module;

  @Override
  public ActivityTracker get() {
    // get() and provide() give the same result, and each call reaches the module anew.
    return provide();
  }

  public ActivityTrackerFactory(AppModule module) {
    this.module = module;
  }

  public static ActivityTrackerFactory create(AppModule module) {
    return new ActivityTrackerFactory(module);
  }

  public static ActivityTracker provideActivityTracker(AppModule module) {
    // A null from the module throws NullPointerException here instead of reaching the graph.
    return Preconditions.checkNotNull(module.provideActivityTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ActivityTracker provide() {
    return provideActivityTracker(this.module);
  }
}
