package com.dalveren.sdk.modules.app.application;

/**
 * The SDK modules' provider of the application's data; the app hands in none.
 */
public interface ApplicationProvider {
    ApplicationData getApplicationData();
}
