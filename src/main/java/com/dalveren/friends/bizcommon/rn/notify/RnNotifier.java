/*
 * Sends a named event with a payload to React Native JavaScript through the device event emitter,
 * reached via the SDK react module, its instance manager and the current React context. If any
 * step is null, the event is dropped and a log line is written. Any throw, including a failed
 * ReactViewFactory cast, is caught and logged as a new exception naming the event, without the
 * original cause.
 */
package com.dalveren.friends.bizcommon.rn.notify;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.app.sdk.modules.ReactViewFactory;
import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.sdk.Sdk;
import com.dalveren.sdk.modules.app.react.ReactModuleProvider;

public class RnNotifier {

  private static final String TAG = "RnNotifier";

  public void notify(String event, Object param) {
    try {
      ReactModuleProvider provider = Sdk.modules.reactModule;
      if (provider == null) {
        Logger.log(TAG, "RN moduel is null for event = = " + event);
        return;
      }
      ReactInstanceManager manager = ((ReactViewFactory) provider).getReactInstanceManager();
      if (manager == null) {
        Logger.log(TAG, "Obtained manager is null for event = " + event);
        return;
      }
      // Null when no React context is currently running; the event is not queued for later.
      ReactContext context = manager.getCurrentReactContext();
      if (context == null) {
        Logger.log(TAG, "Obtained react context is null for event = " + event);
        return;
      }
      DeviceEventManagerModule.RCTDeviceEventEmitter jsModule =
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
      if (jsModule == null) {
        Exception exception = new Exception("Obtained jsModule is null for event = " + event);
        Logger.e(exception, "Obtained jsModule for event = " + event);
        return;
      }
      jsModule.emit(event, param);
    } catch (Throwable throwable) {
      Exception exception = new Exception("Notify failed for event = " + event);
      Logger.e(exception, "Notify failed for event = " + event);
    }

  }
}
