package com.dalveren.app.application;

import com.dalveren.app.react.modules.app.data.AppsFlyerStore;

/**
 * The application class the generated ShopeeApplication_ extends: gives Java callers the app
 * component.
 */
public class ApplicationHolder extends ShopeeApplication {
  /** Set by the app component's inject(). */
  public AppsFlyerStore appsFlyerStore;

  public AppComponent getComponent() {
    return appComponent;
  }
}
