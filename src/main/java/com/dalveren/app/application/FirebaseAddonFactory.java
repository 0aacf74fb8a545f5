/*
 * Gives Dagger the FirebaseIdAddon from AppModule.provideFirebaseAddon, asking the module again on
 * every get().
 */
package com.dalveren.app.application;

import com.dalveren.addon.firebaseid.FirebaseIdAddon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAddonFactory implements Factory<FirebaseIdAddon> {
  private final AppModule module;

  @Override
  public FirebaseIdAddon get() {
    // Delegates to provide(); nothing is kept between calls.
    return provide();
  }

  public FirebaseAddonFactory(AppModule module) {
    this.module = module;
  }

  public static FirebaseAddonFactory create(AppModule module) {
    return new FirebaseAddonFactory(module);
  }

  public static FirebaseIdAddon provideFirebaseAddon(AppModule module) {
    // A null add-on from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideFirebaseAddon(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public FirebaseIdAddon provide() {
    return provideFirebaseAddon(this.module);
  }
}
