package com.dalveren.app.data.store;

/**
 * The features of the Me tab.
 */
public class MeFeatureStore {
}
