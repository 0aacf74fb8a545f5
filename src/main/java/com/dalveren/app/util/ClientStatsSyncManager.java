package com.dalveren.app.util;

import android.util.Log;

import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.device.DeviceInfoCollector;

/**
 * Syncs the client stats of this device.
 */
public class ClientStatsSyncManager {
  private final DeviceStore deviceStore;

  private final DeviceInfoCollector deviceInfoCollector;

  private final ApplicationHolder app;

  public ClientStatsSyncManager(DeviceStore deviceStore, DeviceInfoCollector deviceInfoCollector, ApplicationHolder app) {
    this.deviceStore = deviceStore;
    this.deviceInfoCollector = deviceInfoCollector;
    this.app = app;
  }

  /**
   * Sends this device's client stats; the stats server is not part of this build, so the sync is
   * logged.
   */
  public void sync() {
    Log.i("ClientStatsSync", "device " + deviceStore.getDeviceId());
  }
}
