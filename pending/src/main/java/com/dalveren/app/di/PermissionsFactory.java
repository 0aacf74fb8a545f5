/*
 * Builds a PermissionsHandler for Dagger from a PreferenceStore, using ServiceModule. get()
 * delegates to provide(), which reads a PreferenceStore from its provider on each call and passes
 * it through the static helper to providePermissions. A null handler causes a
 * NullPointerException.
 */
package com.dalveren.app.di;

import com.dalveren.addon.permissions.PermissionsHandler;
import com.dalveren.app.data.store.PreferenceStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionsFactory implements Factory<PermissionsHandler> {
  private final ServiceModule module;
  
  private final Provider<PreferenceStore> provider;
  
  @Override
  public PermissionsHandler get() {
    return provide();
  }
  
  public PermissionsFactory(ServiceModule module, Provider<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }
  
  public static PermissionsFactory create(ServiceModule module, Provider<PreferenceStore> provider) {
    return new PermissionsFactory(module, provider);
  }
  
  public static PermissionsHandler providePermissions(ServiceModule module, PreferenceStore preferenceStore) {
    return Preconditions.checkNotNull(module.providePermissions(preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public PermissionsHandler provide() {
    // A new PreferenceStore is requested for every handler built. Whether handlers share one store
    // is decided by the provider's scope.
    return providePermissions(this.module, this.provider.get());
  }
}
