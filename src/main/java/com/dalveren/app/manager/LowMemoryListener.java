package com.dalveren.app.manager;

/**
 * Callback for low memory notifications
 */
@Deprecated
public interface LowMemoryListener {
  /**
   * Takes no arguments, so listeners get no detail about the memory state.
   */
  void onLowMemory();
}
