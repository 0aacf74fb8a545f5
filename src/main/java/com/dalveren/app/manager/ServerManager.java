package com.dalveren.app.manager;

import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.util.TimeUtil;

/**
 * Talks to the server with the stored server config.
 */
public class ServerManager {
  private final ServerConfigStore serverConfigStore;

  private final TimeUtil timeUtil;

  public ServerManager(ServerConfigStore serverConfigStore, TimeUtil timeUtil) {
    this.serverConfigStore = serverConfigStore;
    this.timeUtil = timeUtil;
  }
}
