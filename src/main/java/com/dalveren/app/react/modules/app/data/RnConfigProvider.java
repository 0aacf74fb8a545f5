package com.dalveren.app.react.modules.app.data;

import com.dalveren.app.util.EventBus;

/**
 * The React Native config, told of changes through the data event bus.
 */
public class RnConfigProvider {
  private final EventBus eventBus;

  public RnConfigProvider(EventBus eventBus) {
    this.eventBus = eventBus;
  }
}
