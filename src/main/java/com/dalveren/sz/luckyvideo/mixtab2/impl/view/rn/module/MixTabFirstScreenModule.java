/*
 * React Native module that answers three JavaScript promise calls: first-screen data, the anchor
 * live-streaming flag and live request parameters. Each @ReactMethod only wraps its promise in a
 * task and passes it to ConcurrentUtils.execute, so the bridge call returns at once and the task
 * settles the promise later. The static resolve methods settle a given promise with the
 * first-screen string or the anchor flag. They catch Throwable so the promise is rejected rather
 * than left pending, and they return null as a Kotlin Unit.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.rn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonObject;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.mixtab.in.MixTabInstance;
import com.dalveren.sz.bizcommon.utils.LogUtils;
import com.dalveren.sz.luckyvideo.common.rn.preload.FirstScreenPreloadCallback;
import com.dalveren.sz.luckyvideo.mixtab.rn.MixTabRnCallback;
import com.dalveren.sz.luckyvideo.mixtab2.impl.base.MixTabHolder;

import kotlin.Unit;

@ReactModule(name = MixTabFirstScreenModule.NAME)
public class MixTabFirstScreenModule extends ReactContextBaseJavaModule {
    public static final String NAME = "MixTabFirstScreenModule";

    private final static String TAG = "MixTabFirstScreenModule";
    public ReactApplicationContext mReactApplicationContext;

    public MixTabFirstScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getFirstScreenDataSource(Promise promise) {
        ConcurrentUtils.execute(new FirstScreenPreloadCallback(promise, 1));
    }

    @ReactMethod
    public void canAnchorLiveStreaming(Promise promise) {
        ConcurrentUtils.execute(new MixTabRnCallback(promise, 1));
    }

    /**
     * Resolves with the value of JsonUtils.firstScreenDataSource at the moment of the call, which
     * is null if that static field was never assigned.
     */
    public static Unit resolveFirstScreenDataSource(Promise promise) {
        LogUtils.info(TAG, "getFirstScreenDataSource");
        try {
            String localFirstScreenStr = JsonUtils.firstScreenDataSource;
            promise.resolve(localFirstScreenStr);
        } catch (Throwable e) {
            Logger2.error(e, "rn getFirstScreenDataSource get error");
            promise.reject(e);
        }
        return null;
    }

    /**
     * With no MixTabInstance registered the flag stays false, so the promise resolves with the
     * JSON string {"can_anchor_livestreaming":false}; the result is a serialized string, not a
     * map.
     */
    public static Unit resolveCanAnchorLiveStreaming(Promise promise) {
        LogUtils.info("canAnchorLiveStreaming", "");
        try {
            JsonObject resultJson = new JsonObject();
            MixTabInstance mixTabInstance = MixTabHolder.host();
            boolean canStreaming = false;
            if (mixTabInstance != null) {
                canStreaming = mixTabInstance.canAnchorLiveStreaming();
            }
            resultJson.addProperty("can_anchor_livestreaming", canStreaming);
            String localFirstScreenStr = JsonUtils.GSON.toJson(resultJson);
            promise.resolve(localFirstScreenStr);
        } catch (Throwable e) {
            Logger2.error(e, "rn getFirstScreenDataSource get error");
            promise.reject(e);
        }
        return null;
    }

    @ReactMethod
    public void getLiveRequestParams(String requestJson, Promise promise) {
        ConcurrentUtils.execute(new LiveRequestTask(requestJson, promise));
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
