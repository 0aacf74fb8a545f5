/*
 * Hands out the MessageShortcutStore from AppModule.provideMessageShortcutStore. The path runs
 * from get() to provide() to the static method, and the module is called on each pass with nothing
 * kept in between.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.MessageShortcutStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageShortcutStoreFactory implements Factory<MessageShortcutStore> {
  private final AppModule module;

  @Override
  public MessageShortcutStore get() {
    return provide();
  }

  public MessageShortcutStoreFactory(AppModule module) {
    this.module = module;
  }

  public static MessageShortcutStoreFactory create(AppModule module) {
    return new MessageShortcutStoreFactory(module);
  }

  /**
   * Usable without a factory instance. checkNotNull throws a NullPointerException with the message
   * when the module returns null, so the store is never handed out as null.
   */
  public static MessageShortcutStore provideMessageShortcutStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideMessageShortcutStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public MessageShortcutStore provide() {
    return provideMessageShortcutStore(this.module);
  }
}
