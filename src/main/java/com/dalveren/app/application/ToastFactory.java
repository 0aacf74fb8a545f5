/*
 * Supplies ToastAddon to Dagger from AppModule.provideToast. get() and provide() both reach the
 * static helper, which calls the module on every request. It throws a NullPointerException on
 * null.
 */
package com.dalveren.app.application;

import com.dalveren.addon.toast.ToastAddon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToastFactory implements Factory<ToastAddon> {
  private final AppModule module;
  
  @Override
  public ToastAddon get() {
    return provide();
  }
  
  public ToastFactory(AppModule module) {
    this.module = module;
  }
  
  public static ToastFactory create(AppModule module) {
    return new ToastFactory(module);
  }
  
  public static ToastAddon provideToast(AppModule module) {
    return Preconditions.checkNotNull(module.provideToast(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public ToastAddon provide() {
    return provideToast(this.module);
  }
}
