package com.dalveren.app.data.store;

/**
 * The stats of this device.
 */
public class DeviceStatsStore {
}
