/*
 * React Native module through which JavaScript writes log lines to Logger2: recordRNLog logs at
 * info level tagged with NAME, and recordRNDebugLog logs at debug level with NAME prefixed to the
 * text.
 */
package com.dalveren.sz.bizcommon.rn.log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.sz.bizcommon.logger.Logger2;

@ReactModule(name = SszRnLogModule.NAME)
public class SszRnLogModule extends ReactContextBaseJavaModule {
    public static final String NAME = "SSZRNLogModule";

    public SszRnLogModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Returning true lets this module replace another native module registered under the same
     * name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void recordRNLog(String logData, @NonNull Promise promise) {
        Logger2.info(NAME, logData);
    }

    @ReactMethod
    public void recordRNDebugLog(String logData, @NonNull Promise promise) {
        Logger2.debug(NAME + "| " + logData);
    }
}
