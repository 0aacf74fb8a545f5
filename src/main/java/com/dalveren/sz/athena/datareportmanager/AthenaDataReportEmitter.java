/*
 * Bridges report events to JavaScript: constructing it registers it as the shared
 * AthenaDataReportManager's emitter, and each emitEventWithName call sends the named event with
 * its map through React Native's device event emitter.
 */
package com.dalveren.sz.athena.datareportmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class AthenaDataReportEmitter extends ReactContextBaseJavaModule {
    public AthenaDataReportEmitter(ReactApplicationContext reactContext){
        super(reactContext);
        AthenaDataReportManager.getInstance().setEmitter(this);
    }

    /**
     * The name under which JavaScript code sees this native module.
     */
    @Override
    public String getName() {
        return "AthenaDataReportEmitter";
    }

    private void sendEvent (String eventName, WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public void emitEventWithName (String eventName, WritableMap body) {
        sendEvent(eventName, body);
    }
}
