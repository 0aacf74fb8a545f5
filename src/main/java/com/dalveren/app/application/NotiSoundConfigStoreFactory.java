/*
 * Hands out the NotiSoundConfigStore made by AppModule.provideNotiSoundConfigStore. The factory
 * holds only the module, so every get() asks it again, and any sharing of one store is up to the
 * module.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.NotiSoundConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotiSoundConfigStoreFactory implements Factory<NotiSoundConfigStore> {
  private final AppModule module;

  @Override
  public NotiSoundConfigStore get() {
    return provide();
  }

  public NotiSoundConfigStoreFactory(AppModule module) {
    this.module = module;
  }

  public static NotiSoundConfigStoreFactory create(AppModule module) {
    return new NotiSoundConfigStoreFactory(module);
  }

  /**
   * Static, so it needs no factory. A null from the module fails here as a NullPointerException
   * with the message.
   */
  public static NotiSoundConfigStore provideNotiSoundConfigStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideNotiSoundConfigStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public NotiSoundConfigStore provide() {
    return provideNotiSoundConfigStore(this.module);
  }
}
