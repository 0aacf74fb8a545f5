package com.dalveren.device;

/**
 * Collects the device information for client stats.
 */
public class DeviceInfoCollector {
}
