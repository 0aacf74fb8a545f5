package com.dalveren.app.data.store;

/**
 * Status kept across the users of this device.
 */
public class CrossUserStatusStore {
}
