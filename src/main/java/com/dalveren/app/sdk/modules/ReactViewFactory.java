package com.dalveren.app.sdk.modules;

import android.app.Activity;

import com.dalveren.sdk.Sdk;
import com.dalveren.sdk.modules.app.react.ReactModuleProvider;
import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonObject;

/**
 * The app's React module, which holds the React instance that its views run in.
 */
public interface ReactViewFactory extends ReactModuleProvider {
  ReactInstanceManager getReactInstanceManager();

  /** The React page of that name with the props, to be shown in the screen, for the SDK's page. */
  ReactViewHost createViewHost(Activity activity, Sdk sdkContext, String moduleName, JsonObject props);
}
