/*
 * Provides the DataPointStore from AppModule to Dagger, calling the module on each request rather
 * than storing the store.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.DataPointStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataPointStoreFactory implements Factory<DataPointStore> {
  private final AppModule module;

  @Override
  public DataPointStore get() {
    // Same result as provide(); both lead to the static provideDataPointStore.
    return provide();
  }

  public DataPointStoreFactory(AppModule module) {
    this.module = module;
  }

  public static DataPointStoreFactory create(AppModule module) {
    return new DataPointStoreFactory(module);
  }

  public static DataPointStore provideDataPointStore(AppModule module) {
    // A null from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideDataPointStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public DataPointStore provide() {
    return provideDataPointStore(this.module);
  }
}
