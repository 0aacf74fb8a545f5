package com.dalveren.app.application;

/**
 * The application class the generated ShopeeApplication_ extends: gives Java callers the app
 * component.
 */
public class ApplicationHolder extends ShopeeApplication {
  public AppComponent getComponent() {
    return appComponent;
  }
}
