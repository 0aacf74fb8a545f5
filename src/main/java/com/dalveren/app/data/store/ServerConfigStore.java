package com.dalveren.app.data.store;

import com.dalveren.app.manager.source.ScreenshotSource;
import com.dalveren.app.util.TimeUtil;

/**
 * The server config, with the time, screenshot source and login it depends on.
 */
public class ServerConfigStore {
  private final TimeUtil timeUtil;

  private final ScreenshotSource screenshotSource;

  private final LoginStore loginStore;

  public ServerConfigStore(TimeUtil timeUtil, ScreenshotSource screenshotSource, LoginStore loginStore) {
    this.timeUtil = timeUtil;
    this.screenshotSource = screenshotSource;
    this.loginStore = loginStore;
  }
}
