/*
 * Function0 task that answers whether the user can anchor live streaming. With kind 1 it delegates
 * to the mixtab2 module's static resolver and returns that result. Otherwise it resolves the
 * promise with a JSON string such as {"can_anchor_livestreaming":true}, using false when no live
 * service is registered. Any exception rejects the promise.
 */
package com.dalveren.sz.luckyvideo.mixtab.rn;

import com.facebook.react.bridge.Promise;
import com.google.gson.JsonObject;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.mixtab.in.MixTabLiveService;
import com.dalveren.sz.luckyvideo.common.mixtab.MixTabLiveServiceProvider;
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger;

import kotlin.jvm.functions.Function0;

public class MixTabRnCallback implements Function0 {
    private final Promise promise;
    /** 1: the second mix tab's answer, from its host. */
    private final int kind;

    /**
     * Defaults kind to 0, which takes the local path.
     */
    public MixTabRnCallback(Promise promise) {
        this(promise, 0);
    }

    public MixTabRnCallback(Promise promise, int kind) {
        this.promise = promise;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only exactly 1 delegates; 0, 2 or any other value runs the code below.
        if (kind == 1) {
            return com.dalveren.sz.luckyvideo.mixtab2.impl.view.rn.module.MixTabFirstScreenModule.resolveCanAnchorLiveStreaming(promise);
        }
        String TAG = "canAnchorLiveStreaming";
        MixLogger.log(TAG, "");
        try {
            MixTabLiveService liveService = MixTabLiveServiceProvider.getLiveService();
            JsonObject response = new JsonObject();
            if (liveService != null) {
                response.addProperty("can_anchor_livestreaming", Boolean.valueOf(liveService.canAnchorLiveStreaming()));
            } else {
                response.addProperty("can_anchor_livestreaming", Boolean.FALSE);
            }
            // The object is serialized, so JS receives a string that it must parse, not a map.
            promise.resolve(JsonUtils.GsonUtils2.toJson(response));
        } catch (Throwable e) {
            Logger2.error(e, "rn getFirstScreenDataSource get error");
            promise.reject(e);
        }
        return null;
    }
}
