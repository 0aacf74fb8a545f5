/*
 * Supplies ShareConfigStore to Dagger from AppModule.provideShareConfigStore. get() and provide()
 * both reach the static helper, which asks the module on every call. It throws a
 * NullPointerException instead of passing on null.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.ShareConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareConfigStoreFactory implements Factory<ShareConfigStore> {
  private final AppModule module;
  
  @Override
  public ShareConfigStore get() {
    return provide();
  }
  
  public ShareConfigStoreFactory(AppModule module) {
    this.module = module;
  }
  
  public static ShareConfigStoreFactory create(AppModule module) {
    return new ShareConfigStoreFactory(module);
  }
  
  public static ShareConfigStore provideShareConfigStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideShareConfigStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ShareConfigStore provide() {
    return provideShareConfigStore(this.module);
  }
}
