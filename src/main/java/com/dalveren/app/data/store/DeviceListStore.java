package com.dalveren.app.data.store;

/**
 * The devices of the user.
 */
public class DeviceListStore {
}
