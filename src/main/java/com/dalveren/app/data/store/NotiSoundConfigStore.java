package com.dalveren.app.data.store;

/**
 * The notification sound config.
 */
public class NotiSoundConfigStore {
}
