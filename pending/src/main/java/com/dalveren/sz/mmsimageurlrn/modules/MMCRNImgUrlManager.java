/*
 * Exposes an image-URL lookup to React Native JavaScript. Each of the two bridge methods parses a
 * JSON string argument, asks ImgUrlScheduler for a URL and resolves the promise with a JSON
 * string. Both share the same parsing and fallback, so identical input gives identical output, and
 * a failure is reported through resolve, not reject.
 */
package com.dalveren.sz.mmsimageurlrn.modules;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.JsonObject;
import com.dalveren.sz.endpoint.endpointservice.schedule.ImgUrlScheduler;
import com.dalveren.sz.endpoint.endpointservice.schedule.utils.ScheduleLogUtil;

import org.json.JSONObject;

@Keep
public class MMCRNImgUrlManager extends ReactContextBaseJavaModule {

    private static final String TAG = "MMCRNImgUrlManager";

    public MMCRNImgUrlManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // Stack traces are intentionally not printed.
    public static void printStackTraceShielded(Exception e) {
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.MMCRNImgUrlManager, so changing TAG
        // renames the JS-side module as well as the log tag.
        return TAG;
    }


    /**
     * Builds the success payload: hasSucceed is true only when the scheduler returns a non-empty
     * URL, since TextUtils.isEmpty counts null as empty, and imgUrl carries the URL as returned.
     * Example: an empty string from the scheduler gives hasSucceed false with imgUrl empty.
     */
    private static String fetchUrlToJson(@NonNull String imgId, int businessId, @NonNull String imageSize) {
        String url = ImgUrlScheduler.getImgUrl(imgId, businessId, imageSize);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hasSucceed", !TextUtils.isEmpty(url));
        jsonObject.addProperty("imgUrl", url);
        String result = jsonObject.toString();

        // Every lookup is logged with its parsed inputs, including the ones that found no URL.
        ScheduleLogUtil.log(TAG, "fetchUrlToJson result:" + result + ", imgId:" + imgId + " biz:" + businessId + " suffix:" + imageSize);
        return result;
    }


    /**
     * js console:
     * NativeModules.MMCRNImgUrlManager.getImgHttpsUrl(JSON.stringify({ imgId: '7aec9433655b6158ec735c971d4b69fc', biz: 7, } ))
     *
     * @param map     需要包含3个key: imgId biz suffix(可能没有)
     * @param promise 结果json
     */
    @ReactMethod
    public void getImgHttpsUrl(String map, Promise promise) {
        try {
            JSONObject json = new JSONObject(map);
            // Missing keys fall back to defaults instead of throwing: biz becomes -1 and imgId and
            // suffix become empty strings, and these are still passed to the scheduler. Example:
            // {"imgId":"x","biz":7} is looked up with suffix "".
            int biz = json.optInt("biz", -1);
            String imgId = json.optString("imgId", "");
            String suffix = json.optString("suffix", "");
            promise.resolve(fetchUrlToJson(imgId, biz, suffix));
        } catch (Exception e) {
            printStackTraceShielded(e);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ok", Boolean.FALSE);
            jsonObject.addProperty("url", "");
            promise.resolve(jsonObject.toString());
        }
    }

    @ReactMethod
    public void getImgUrl(String map, Promise promise) {
        // Same parsing, lookup and fallback as getImgHttpsUrl; both names are callable from
        // JavaScript.
        try {
            JSONObject json = new JSONObject(map);
            int biz = json.optInt("biz", -1);
            String imgId = json.optString("imgId", "");
            String suffix = json.optString("suffix", "");
            promise.resolve(fetchUrlToJson(imgId, biz, suffix));
        } catch (Exception e) {
            printStackTraceShielded(e);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ok", Boolean.FALSE);
            jsonObject.addProperty("url", "");
            promise.resolve(jsonObject.toString());
        }
    }
}
