/*
 * Records itself in a static field, then runs an empty hook, before ApplicationHolder.onCreate
 * runs.
 */
package com.dalveren.app.application;

public final class ShopeeApplication_ extends ApplicationHolder {
  private static ApplicationHolder instance;
  
  private void initInstance() {}
  
  @Override
  public void onCreate() {
    instance = this;
    initInstance();
    super.onCreate();
  }
}
