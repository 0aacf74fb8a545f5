package com.dalveren.app.application;

import com.dalveren.app.react.modules.app.data.AppsFlyerStore;

/**
 * Sets the application's injected members, as Dagger's members injector does.
 */
public final class ApplicationHolderInjector {
  private ApplicationHolderInjector() {
  }

  public static void injectAppsFlyerStore(ApplicationHolder instance, AppsFlyerStore appsFlyerStore) {
    instance.appsFlyerStore = appsFlyerStore;
  }
}
