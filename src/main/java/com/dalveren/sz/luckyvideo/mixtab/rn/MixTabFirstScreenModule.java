/*
 * React Native module "MixTabFirstScreenModule" with three methods. Each wraps the JS promise in a
 * Function0 task and hands that task to ConcurrentUtils.execute. The tasks do the work and settle
 * the promise; the methods themselves return nothing to JS.
 */
package com.dalveren.sz.luckyvideo.mixtab.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;

@ReactModule(name = MixTabFirstScreenModule.NAME)
public class MixTabFirstScreenModule extends ReactContextBaseJavaModule {
    private static final String TAG = "MixTabFirstScreenModule";
    public static final String NAME = "MixTabFirstScreenModule";
    /**
     * Public so GetFirstScreenDataSourceTask can reach the current activity through it.
     */
    public ReactApplicationContext mReactApplicationContext;

    public MixTabFirstScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactApplicationContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getFirstScreenDataSource(Promise promise) {
        GetFirstScreenDataSourceTask runnable = new GetFirstScreenDataSourceTask(this, promise);
        ConcurrentUtils.execute(runnable);
    }

    /**
     * Uses the one-argument constructor, so kind is 0 and MixTabRnCallback answers from the live
     * service instead of delegating to the mixtab2 module.
     */
    @ReactMethod
    public void canAnchorLiveStreaming(Promise promise) {
        MixTabRnCallback runnable = new MixTabRnCallback(promise);
        ConcurrentUtils.execute(runnable);
    }

    @ReactMethod
    public void getLiveRequestParams(String requestJson, Promise promise) {
        LiveRequestParamsTask task = new LiveRequestParamsTask(requestJson, promise);
        ConcurrentUtils.execute(task);
    }

    /**
     * Lets this module replace an already registered module of the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
