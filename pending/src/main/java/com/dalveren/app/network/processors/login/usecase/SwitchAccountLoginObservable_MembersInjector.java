/*
 * A Dagger members injector that sets the mUserLoginStore and mFeatureToggleManager fields of a
 * SwitchAccountLoginObservable. injectMembers pulls one value from each Provider per call, login
 * store first. The static setters let a component assign values it has already fetched without
 * building an injector. Neither path checks for null, so a null value is assigned as it is.
 */
package com.dalveren.app.network.processors.login.usecase;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.util.ConfigHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchAccountLoginObservable_MembersInjector implements MembersInjector<SwitchAccountLoginObservable> {
  private final Provider<UserLoginStore> mUserLoginStoreProvider;

  /**
   * Supplies the ConfigHelper that ends up in the field named mFeatureToggleManager.
   */
  private final Provider<ConfigHelper> mFeatureToggleManagerProvider;

  public SwitchAccountLoginObservable_MembersInjector(
      Provider<UserLoginStore> mUserLoginStoreProvider,
      Provider<ConfigHelper> mFeatureToggleManagerProvider) {
    this.mUserLoginStoreProvider = mUserLoginStoreProvider;
    this.mFeatureToggleManagerProvider = mFeatureToggleManagerProvider;
  }

  /**
   * A static factory equal to the constructor, keeping the argument order of login store then
   * config helper.
   */
  public static MembersInjector<SwitchAccountLoginObservable> create(
      Provider<UserLoginStore> mUserLoginStoreProvider,
      Provider<ConfigHelper> mFeatureToggleManagerProvider) {
    return new SwitchAccountLoginObservable_MembersInjector(
        mUserLoginStoreProvider, mFeatureToggleManagerProvider);
  }

  @Override
  public void injectMembers(SwitchAccountLoginObservable instance) {
    // Both providers are queried on every call, so repeated injections fetch their values afresh
    // each time.
    injectMUserLoginStore(instance, mUserLoginStoreProvider.get());
    injectMFeatureToggleManager(instance, mFeatureToggleManagerProvider.get());
  }

  public static void injectMUserLoginStore(
      SwitchAccountLoginObservable instance, UserLoginStore mUserLoginStore) {
    instance.mUserLoginStore = mUserLoginStore;
  }

  public static void injectMFeatureToggleManager(
      SwitchAccountLoginObservable instance, ConfigHelper mFeatureToggleManager) {
    instance.mFeatureToggleManager = mFeatureToggleManager;
  }
}
