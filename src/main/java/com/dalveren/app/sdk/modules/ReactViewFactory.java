package com.dalveren.app.sdk.modules;

import com.facebook.react.ReactInstanceManager;
import com.dalveren.sdk.modules.app.react.ReactModuleProvider;

/**
 * The app's React module, which holds the React instance that its views run in.
 */
public interface ReactViewFactory extends ReactModuleProvider {
  ReactInstanceManager getReactInstanceManager();
}
