/*
 * Captures a BaseActivity's Lifecycle once, at construction. Observers added later are registered
 * on that activity's lifecycle.
 */
package com.dalveren.app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.dalveren.app.ui.base.BaseActivity;

public final class LifecycleBinder {
  private final Lifecycle lifecycleRegistry;
  
  public LifecycleBinder(BaseActivity activity) {
    Lifecycle lifecycle = activity.getLifecycle();
    this.lifecycleRegistry = lifecycle;
  }
  
  public final void addObserver(LifecycleObserver observer) {
    this.lifecycleRegistry.addObserver(observer);
  }
}
