package com.dalveren.app.util;

import com.dalveren.app.data.store.DeviceStatsStore;

/**
 * Benchmarks the disk into the device stats.
 */
public class DiskBenchmarkUtil {
  private final DeviceStatsStore deviceStatsStore;

  public DiskBenchmarkUtil(DeviceStatsStore deviceStatsStore) {
    this.deviceStatsStore = deviceStatsStore;
  }
}
