package com.dalveren.addon.screen;

/**
 * The device screen add-on.
 */
public class DeviceScreenAddon {
}
