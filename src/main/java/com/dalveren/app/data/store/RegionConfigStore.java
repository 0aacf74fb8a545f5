package com.dalveren.app.data.store;

/**
 * The region config the server sent.
 */
public class RegionConfigStore {
}
