/*
 * A Kotlin Function0 task, handed to ConcurrentUtils.execute by
 * MixTabFirstScreenModule.getLiveRequestParams. It parses a JSON request from JavaScript, passes
 * the page name, source and first-request flag to the current MixTabInstance, and then settles the
 * promise. Any failure in parsing or in the update rejects the promise with the caught Throwable.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.rn.module;

import com.facebook.react.bridge.Promise;
import com.google.gson.JsonObject;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.mixtab.in.MixTabInstance;
import com.dalveren.sz.bizcommon.utils.LogUtils;
import com.dalveren.sz.luckyvideo.mixtab2.impl.base.MixTabHolder;

import kotlin.jvm.functions.Function0;

public final class LiveRequestTask implements Function0 {
   public final String requestJson;
   public final Promise promise;

   @Override
   public final Object invoke() {
      String TAG = "getLiveRequestParams";
      LogUtils.info(TAG, "request json:" + this.requestJson);

      try {
         // All three keys are required: a missing key gives a null element, the getter then
         // throws, and the promise is rejected.
         // {"pageName":"live","fromSource":"feed","isFirstRequest":true} is an example of a valid
         // request.
         JsonObject jsonObject = JsonUtils.GSON.fromJson(this.requestJson, JsonObject.class);
         String pageName = jsonObject.get("pageName").getAsString();
         String fromSource = jsonObject.get("fromSource").getAsString();
         boolean isFirstRequest = jsonObject.get("isFirstRequest").getAsBoolean();
         MixTabInstance mixTabInstance = MixTabHolder.host();
         if (mixTabInstance != null) {
            mixTabInstance.updateLiveRequestParams(pageName, fromSource, isFirstRequest);
         }
         // The promise resolves with an empty string even when no MixTabInstance is registered, so
         // success does not mean the parameters were stored.
         this.promise.resolve("");
         LogUtils.info(TAG, "success");
      } catch (Throwable e) {
         Logger2.error(e, TAG);
         this.promise.reject(e);
      }

      return null;
   }

   public LiveRequestTask(final String requestJson, final Promise promise) {
      this.requestJson = requestJson;
      this.promise = promise;
   }
}
