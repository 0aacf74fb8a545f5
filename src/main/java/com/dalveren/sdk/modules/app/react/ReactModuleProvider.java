package com.dalveren.sdk.modules.app.react;

/**
 * The React Native module that the app hands to the SDK through {@code SdkModules.reactModule}.
 */
public interface ReactModuleProvider {
}
