/*
 * Task behind getLiveRequestParams: it parses the JS request JSON, reads pageName, fromSource and
 * isFirstRequest, and passes them to the live service when one is registered. The promise resolves
 * with an empty string whether or not a service exists. It rejects on any parse or lookup failure.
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

public final class LiveRequestParamsTask implements Function0 {
    public final String requestJson;
    public final Promise promise;

    public LiveRequestParamsTask(String requestJson, Promise promise) {
        this.requestJson = requestJson;
        this.promise = promise;
    }

    @Override
    public Object invoke() {
        String TAG = "getLiveRequestParams";
        MixLogger.log(TAG, "request json:" + requestJson);
        try {
            // Expects input such as {"pageName":"home","fromSource":"tab","isFirstRequest":true}.
            // A missing key makes get return null and the next call throw, which rejects the
            // promise.
            JsonObject jo = JsonUtils.GsonUtils2.fromJson(requestJson, JsonObject.class);
            String pageName = jo.get("pageName").getAsString();
            String fromSource = jo.get("fromSource").getAsString();
            boolean isFirstRequest = jo.get("isFirstRequest").getAsBoolean();

            Promise currentPromise = promise;
            MixTabLiveService liveService = MixTabLiveServiceProvider.getLiveService();
            if (liveService != null) {
                liveService.setLiveRequestParams(pageName, fromSource, isFirstRequest);
            }
            currentPromise.resolve("");
            MixLogger.log(TAG, "success");
        } catch (Throwable e) {
            Logger2.error(e, TAG);
            promise.reject(e);
        }
        return null;
    }
}
