package com.dalveren.core.datastore;

/**
 * Holds the process's data store provider; set once a process has its storage ready.
 */
public final class DataStoreManager {
  public static volatile DataStoreProvider provider;

  private DataStoreManager() {}

  public static void setProvider(DataStoreProvider dataStoreProvider) {
    provider = dataStoreProvider;
  }
}
