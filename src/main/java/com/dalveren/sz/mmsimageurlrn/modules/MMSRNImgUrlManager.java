/*
 * Exposes image-URL lookup to React Native JavaScript in async and blocking-synchronous forms, and
 * pushes the cached image-URL table to JavaScript. All five lookup entry points funnel into
 * getImgUrlInternal, which parses the JSON argument and either resolves the given promise or
 * returns the payload string. getOriginImgUrlDic must run before events can flow: it stores this
 * instance in a static weak reference and registers a shared static listener. That listener's
 * debug-change callback re-reads JsImgUrlCache and emits an onDataChange event carrying a static
 * version counter.
 */
package com.dalveren.sz.mmsimageurlrn.modules;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.dalveren.sz.endpoint.EndpointHub;
import com.dalveren.sz.endpoint.endpointservice.datainterface.DataListener;
import com.dalveren.sz.endpoint.endpointservice.schedule.ImgUrlScheduler;
import com.dalveren.sz.endpoint.endpointservice.schedule.js.JsImgUrlCache;
import com.dalveren.sz.endpoint.endpointservice.schedule.utils.ScheduleLogger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

@Keep
public class MMSRNImgUrlManager extends ReactContextBaseJavaModule {

    private static final String TAG = "MMSRNImgUrlManager";
    /**
     * Set to the latest module that called getOriginImgUrlDic and null until the first call. It is
     * held weakly so the static listener does not keep the module reachable.
     */
    private static WeakReference<MMSRNImgUrlManager> weakReference;
    /**
     * Counts debug-on changes across all instances and is never reset. Turning debug off sends 0
     * without clearing it. Example: on, on, off, on sends 1, 2, 0, 3.
     */
    private static int version;
    private static final DataListener dataUpdateListener = new DataListener() {

        @Override
        public void onDebugChanged(boolean isDebug) {
            final Map<String, Pair<String, String>> urlMap = JsImgUrlCache.getImgUrlMap();
            if (weakReference == null) {
                return;
            }
            MMSRNImgUrlManager m = weakReference.get();
            if (m != null) {
                // Because of the pre-increment, the first debug-on event carries 1. Version 0 is
                // left for debug-off events and for the initial snapshot from getOriginImgUrlDic.
                m.sendJSEvent(urlMap, isDebug ? ++version : 0);
            }
        }

        @Override
        public void onLoaded() {
        }
    };

    public MMSRNImgUrlManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // Stack traces are intentionally not printed.
    public static void printStackTraceShielded(Exception e) {
    }

    @NonNull
    @Override
    public String getName() {
        return MMSRNImgUrlManager.TAG;
    }

    @ReactMethod
    public void getImgUrl(String map, Promise promise) {
        getImgUrlInternal(map, promise);
    }

    @ReactMethod
    public void getImgUrlByHttps(String map, Promise promise) {
        getImgUrlInternal(map, promise);
    }

    /**
     * Runs on the JS thread and blocks it until the lookup finishes. Passing a null promise makes
     * getImgUrlInternal return the payload instead of resolving it.
     */
    @NonNull
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getImgUrlSync(String map) {
        return getImgUrlInternal(map, null);
    }

    @ReactMethod
    public void getImgHttpsUrl(String map, Promise promise) {
        getImgUrlInternal(map, promise);
    }

    @NonNull
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getImgHttpsUrlSync(String map) {
        return getImgUrlInternal(map, null);
    }


    /**
     * Same payload shape as the async path: hasSucceed is true only for a non-null, non-empty URL.
     */
    private static String fetchUrlToJson(@NonNull String imgId, int businessId, @NonNull String suffix) {
        String url = ImgUrlScheduler.getImgUrl(imgId, businessId, suffix);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hasSucceed", !TextUtils.isEmpty(url));
        jsonObject.addProperty("imgUrl", url);
        String result = jsonObject.toString();
        ScheduleLogger.info(TAG, "fetchUrlToJson result:" + result + ", imgId:" + imgId + " biz:" + businessId + " suffix:" + suffix);
        return result;
    }


    /**
     * js console:
     * NativeModules.MMSRNImgUrlManager.getImgHttpsUrl(JSON.stringify({ imgId: '7aec9433655b6158ec735c971d4b69fc', biz: 7, } ))
     *
     * @param map 需要包含3个key: imgId biz suffix(可能没有)
     * @return 结果json; 传入promise时返回null
     */
    private String getImgUrlInternal(String map, Promise optionalPromise) {
        try {
            JSONObject json = new JSONObject(map);
            // Missing keys become defaults rather than errors: biz becomes -1, and imgId and
            // suffix become empty strings.
            int biz = json.optInt("biz", -1);
            String imgId = json.optString("imgId", "");
            String suffix = json.optString("suffix", "");
            String result = fetchUrlToJson(imgId, biz, suffix);
            // With a promise, the payload goes through resolve and null is returned, which the
            // void bridge methods discard. The sync methods pass null and so get the string back,
            // which keeps their @NonNull return.
            if (optionalPromise != null) {
                optionalPromise.resolve(result);
                return null;
            }
            return result;
        } catch (Exception e) {
            printStackTraceShielded(e);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ok", Boolean.FALSE);
            jsonObject.addProperty("url", "");
            String result = jsonObject.toString();
            if (optionalPromise != null) {
                optionalPromise.resolve(result);
                return null;
            }
            return result;
        }
    }

    @NonNull
    private WritableMap generateMap(@Nullable Map<String, Pair<String, String>> map, int finalVersion) {
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putInt("version", finalVersion);
        if (map != null) {
            for (Map.Entry<String, Pair<String, String>> e : map.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                WritableArray array = Arguments.createArray();
                array.pushString(e.getValue().first);
                array.pushString(e.getValue().second);
                paramsMap.putArray(e.getKey(), array);
            }
        }
        return paramsMap;
    }

    private void sendJSEvent(@Nullable Map<String, Pair<String, String>> map, int finalVersion) {
        Objects.toString(map);
        ReactContext context = this.getReactApplicationContext();
        // Emitted through the device event emitter under the name onDataChange; JavaScript must
        // subscribe to that name to receive updates.
        if (context != null) {
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onDataChange", generateMap(map, finalVersion));
        }
    }

    @ReactMethod
    public void getOriginImgUrlDic(Promise promise) {
        // Each call replaces the weak reference, so only the most recent caller receives later
        // events.
        weakReference = new WeakReference<>(this);
        EndpointHub.getInstance().addDataListener("mms_image", dataUpdateListener);
        Map<String, Pair<String, String>> map = JsImgUrlCache.getImgUrlMap();
        hashCode();
        map.toString();
        // The initial snapshot always uses version 0, whatever the static counter holds.
        promise.resolve(generateMap(map, 0));
    }
}
